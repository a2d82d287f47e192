/*
 * Action listener that disposes its dialog. SslErrorDialog uses it as the timer action, so the
 * warning closes itself when the timeout elapses.
 */
package obtator.jconnection.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeDialogListener implements ActionListener {
    final SslErrorDialog dialog;

    DisposeDialogListener(SslErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
