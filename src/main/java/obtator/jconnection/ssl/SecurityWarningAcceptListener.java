/*
 * Continue-button handler. It first closes the window holding the button, then calls the dialog's
 * onSecurityExceptionAccepted hook, so the accept logic runs after the dialog is disposed.
 */
package obtator.jconnection.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityWarningAcceptListener implements ActionListener {
    final SslErrorDialog dialog;
    SecurityWarningAcceptListener(SslErrorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed(ActionEvent e) {
        SslErrorDialog.disposeWindowOf(e.getSource());
        this.dialog.onSecurityExceptionAccepted();
    }
}
