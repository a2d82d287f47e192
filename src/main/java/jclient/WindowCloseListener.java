/*
 * Window listener that treats closing the window as a request to terminate login and forwards it
 * to the NeedSslListener. Other window events keep WindowAdapter's empty handling.
 */
package jclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * {@link java.awt.event.WindowListener} that implements 'terminate login' action.
 *
 */
class WindowCloseListener extends WindowAdapter{
    final NeedSslDialog owner;
    final NeedSslListener listener;

    WindowCloseListener(NeedSslDialog owner, NeedSslListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void windowClosing(final WindowEvent e) {
        listener.onUserTerminateLogin();
    }
}
