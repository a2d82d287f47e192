package obtator.jconnection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window-closing requests to the frame
 */
class MainWindowCloseListener extends WindowAdapter
{
    final ConnectionFrame window;

    MainWindowCloseListener(final ConnectionFrame window)
    {
        this.window = window;
    }

    /**
     * Called on a close request for the main window; the exit is routed through the frame's static
     * exitApplication.
     */
    @Override
    public void windowClosing(final WindowEvent e)
    {
        ConnectionFrame.exitApplication(window);
    }
}
