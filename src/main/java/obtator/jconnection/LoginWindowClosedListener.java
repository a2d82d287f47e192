package obtator.jconnection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window-closed events to the panel
 */
class LoginWindowClosedListener extends WindowAdapter {

    final HyperlinkPanel window;

    LoginWindowClosedListener(final HyperlinkPanel window) {
        this.window = window;
    }

    /**
     * AWT fires windowClosed only after the window is disposed, so dismiss runs once the window is
     * already gone.
     */
    @Override
    public void windowClosed(final WindowEvent e) {
        HyperlinkPanel.dismiss(window);
    }
}
