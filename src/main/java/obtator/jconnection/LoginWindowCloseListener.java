package obtator.jconnection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window-closing requests to the panel
 */
class LoginWindowCloseListener extends WindowAdapter
{
    final ActionPanel window;

    LoginWindowCloseListener(final ActionPanel window)
    {
        this.window = window;
    }

    /**
     * Called when the user asks to close the window; the cancel is routed through the panel's
     * static triggerCancel.
     */
    @Override
    public void windowClosing(final WindowEvent e)
    {
        ActionPanel.triggerCancel(window);
    }
}
