/*
 * Action listener that treats every action event as a request to end the login and forwards it to
 * the NeedSslListener, ignoring the event's details.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that implements 'terminate login' action.
 *
 */
class LoginCancelListener implements ActionListener{
    final NeedSslDialog owner;
    final NeedSslListener listener;

    LoginCancelListener(final NeedSslDialog owner, final NeedSslListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        listener.onUserTerminateLogin();
    }
}
