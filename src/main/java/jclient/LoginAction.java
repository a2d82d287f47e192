package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A button of the "need SSL" prompt: it closes the prompt, then does the user's choice.
 */
abstract class LoginAction extends AbstractAction {
    private final NeedSslDialog dialog;

    LoginAction(NeedSslDialog dialog, String title) {
        super(title);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.dispose();
        this.onUserAction();
    }

    abstract void onUserAction();
}
