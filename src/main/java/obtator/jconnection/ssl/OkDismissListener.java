/*
 * Closes whatever window contains the clicked component; it serves as the OK button of the
 * certificate details dialog.
 */
package obtator.jconnection.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkDismissListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        SslErrorDialog.disposeWindowOf(e.getSource());
    }
}
