/*
 * Stops the auto-dispose timer when its dialog's window is closed, so a dialog closed by a button
 * is not disposed again by the timer later.
 */
package obtator.jconnection.ssl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

class WindowCloseTimerStopper extends WindowAdapter {
    final Timer timer;
    final SslErrorDialog dialog;

    WindowCloseTimerStopper(SslErrorDialog dialog, Timer timer) {
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void windowClosed(WindowEvent event) {
        this.timer.stop();
    }
}
