/*
 * Link handler for View Certificate. It builds a modal details dialog for the stored exception's
 * certificate, parented to the warning dialog, and shows it; setVisible blocks until the user
 * closes it with OK.
 */
package obtator.jconnection.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewCertificateListener implements ActionListener {
    final CertificateCheckException certificateInfo;
    final SslErrorDialog dialog;
    ViewCertificateListener(SslErrorDialog dialog, CertificateCheckException certificateInfo) {
        this.dialog = dialog;
        this.certificateInfo = certificateInfo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SslErrorDialog.showCertificateDialog(this.dialog, this.certificateInfo).setVisible(true);
    }
}
