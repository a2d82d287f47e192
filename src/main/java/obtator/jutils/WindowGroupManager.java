package obtator.jutils;

import java.awt.EventQueue;

import obtator.jclient.IToFrontAsGroupWindow;

/**
 * Shows, hides and raises the program's windows; raising goes through the window group
 * (Log.INSTANCE) first, so a group is raised together once one is set up.
 */
public final class WindowGroupManager {
    private static final WindowGroupManager INSTANCE = new WindowGroupManager();

    private WindowGroupManager() {
    }

    public static WindowGroupManager getInstance() {
        return INSTANCE;
    }

    public void setWindowVisible(IToFrontAsGroupWindow window, boolean visible) {
        window.setVisibleJts(visible);
    }

    /** The group raises the window; without a group, the window raises itself. */
    public void bringToFront(IToFrontAsGroupWindow window) {
        if (!Log.INSTANCE.bringToFront(window, false)) {
            window.toFrontJts();
        }
    }

    /** Runs the window's own raise action on the event thread. */
    public static void toFrontInGroup(IToFrontAsGroupWindow window, Runnable toFrontAction) {
        if (EventQueue.isDispatchThread()) {
            toFrontAction.run();
        } else {
            EventQueue.invokeLater(toFrontAction);
        }
    }
}
