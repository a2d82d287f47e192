/*
 * Cancel-button handler that only closes the window holding the button. It never calls the accept
 * hook, so the certificate is not accepted.
 */
package obtator.jconnection.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityWarningCancelListener implements ActionListener {
    final SslErrorDialog dialog;
    SecurityWarningCancelListener(SslErrorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed(ActionEvent e) {
        SslErrorDialog.disposeWindowOf(e.getSource());
    }
}
