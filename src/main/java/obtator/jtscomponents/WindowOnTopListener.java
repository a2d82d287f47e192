package obtator.jtscomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import obtator.trader.common.WindowHolder;

/**
 * Reapplies on-top when the window is first shown and when it comes back from the task bar,
 * since the platform may drop the on-top state then.
 */
final class WindowOnTopListener extends WindowAdapter {
    final WindowHolder target;

    WindowOnTopListener(WindowHolder c) {
        this.target = c;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        OnTopManager.refreshWindow(target.getWindow());
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        OnTopManager.refreshWindow(target.getWindow());
    }
}
