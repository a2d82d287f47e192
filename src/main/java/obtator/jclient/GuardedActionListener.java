package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jutils.StringUtils;

/**
 * Wraps a login action so that it runs only when both a user name and a password have been
 * entered.
 */
class GuardedActionListener implements ActionListener {

    final ActionListener listener;
    final LoginDialogPanel owner;

    GuardedActionListener(LoginDialogPanel panel, ActionListener l) {
        owner    = panel;
        listener = l;
    }

    // Sin usuario no hace nada; sin contraseña enfoca ese campo; si no, delega
    @Override
    public void actionPerformed(ActionEvent e) {
        // The name is trimmed first, so a name made only of spaces counts as empty and the click
        // is ignored without any feedback.
        if (!StringUtils.isNotEmpty(owner.getTrimmedUserName()))
            return;

        if (StringUtils.isEmpty(owner.getPasswordText())) {
            LoginDialogPanel.accessPasswordField(owner).requestFocus();
            return;
        }

        listener.actionPerformed(e);
    }
}
