/*
 * Tracks windows marked as always on top and re-levels the visible windows when one stops being on
 * top. A manager attaches itself to a single window as both window and component listener. It
 * records itself as a root-pane client property, or in a static map for windows without a root
 * pane, and getListener looks it up the same way. Closing or hiding the window detaches the
 * manager. Detaching clears always-on-top and reapplies each ownerless window's current on-top
 * flag, in comparator order, to that window and its visible, non-iconified owned windows. It then
 * unregisters.
 */
package obtator.jutils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

public class OnTopManager extends WindowAdapter implements ComponentListener {
    private static final String CLIENT_PROPERTY_KEY = "ON_TOP_WINDOW_LISTENER";
    /**
     * Registry for windows without a root pane; the HashMap holds strong references, so an entry
     * stays until unregister removes it.
     */
    private static final Map<Window, OnTopManager> listenersByWindow = new HashMap();
    private Window window;

    /**
     * Creating an instance is the registration: the constructor wires both listeners and stores
     * itself, so callers keep no reference.
     */
    private OnTopManager(Window window) {
        this.window = window;
        window.addWindowListener(this);
        window.addComponentListener(this);
        if (window instanceof RootPaneContainer) {
            ((RootPaneContainer)window).getRootPane().putClientProperty( CLIENT_PROPERTY_KEY, this);
        } else {
            listenersByWindow.put(window, this);
        }

    }

    /**
     * Turning on only registers a manager, at most one per window; turning off unregisters any
     * manager and then re-levels all windows, even when none was registered.
     */
    private static void applyOnTop(Window window, boolean onTop) {
        OnTopManager listener = getListener(window);
        if (onTop) {
            if (listener != null) {
                return;
            }

            new OnTopManager(window);
            return;
        }

        if (listener != null) {
            listener.unregister();
        }

        fixTopWindows(window);
    }

    /**
     * Only the off case has an effect: a registered dialog is detached, which also clears its
     * always-on-top flag, and an unregistered dialog is left alone.
     */
    public static void applyOnTopToDialog(JDialog dialog, boolean onTop) {
        if (!onTop) {
            OnTopManager listener = getListener(dialog);
            if (listener == null) {
                return;
            }

            listener.detach();
        }
    }

    public void windowClosing(WindowEvent we) {
        this.handleWindowEvent(we);
    }

    public void windowClosed(WindowEvent we) {
        this.handleWindowEvent(we);
    }

    /**
     * Acts only while a manager is still registered for the event's window, so a windowClosed that
     * follows an already-detaching windowClosing does nothing.
     */
    private void handleWindowEvent(WindowEvent we) {
        OnTopManager listener = getListener(we.getWindow());
        if (listener == null) {
            return;
        }

        this.detach();
    }

    /**
     * The flag is cleared before re-leveling, so this window is reapplied as a normal window; only
     * then is the registration dropped.
     */
    private void detach() {
        this.window.setAlwaysOnTop(false);
        fixTopWindows(this.window);
        this.unregister();
    }

    /**
     * Removes the registration from the same place the constructor stored it, chosen by the same
     * RootPaneContainer test.
     */
    private void unregister() {
        this.window.removeWindowListener(this);
        this.window.removeComponentListener(this);
        if (this.window instanceof RootPaneContainer) {
            ((RootPaneContainer)this.window).getRootPane().putClientProperty("ON_TOP_WINDOW_LISTENER", (Object)null);
        } else {
            listenersByWindow.remove(this.window);
        }

    }

    public void componentResized(ComponentEvent ce) {
    }

    public void componentMoved(ComponentEvent ce) {
    }

    public void componentShown(ComponentEvent ce) {
    }

    /**
     * Hiding the window ends its on-top handling, the same as closing it.
     */
    public void componentHidden(ComponentEvent ce) {
        this.detach();
    }

    /**
     * Visits every visible, non-iconified ownerless window in OwnerlessWindowComparator order, and
     * stops at the first window whose reapplication throws.
     */
    private static void fixTopWindows(Window window) {
        Log.logger.log(false, "OnTop.fixTopWindows() called for: ", window);
        Window wnd = window;

        while(wnd.getOwner() != null) {
            wnd = wnd.getOwner();
        }

        Window[] ownerlessWindows = Window.getOwnerlessWindows();
        List<Window> listOfOwnerlessWindows = Arrays.asList(ownerlessWindows);
        // A TreeSet treats windows the comparator ranks as equal as duplicates, so only one of
        // them is kept and visited.
        Set<Window> sortedSetOfOwnerlessWindows = new TreeSet<Window>(new OwnerlessWindowComparator(listOfOwnerlessWindows));
        sortedSetOfOwnerlessWindows.addAll(listOfOwnerlessWindows);

        for(Window ownerlessWindow : sortedSetOfOwnerlessWindows) {
            if (ownerlessWindow.isVisible()) {
                Log.logger.log(false, "OnTop: processing window: ", ownerlessWindow);
                if (ownerlessWindow instanceof Frame) {
                    int state = ((Frame)ownerlessWindow).getState();
                    if (state == Frame.ICONIFIED) {
                        continue;
                    }
                }

                boolean failed = fixWindow(ownerlessWindow);
                if (failed) {
                    return;
                }
            }
        }

    }

    /**
     * Returns true only when reapplying on this window itself throws; the results of the recursive
     * calls for owned windows are not used.
     */
    private static boolean fixWindow(Window window) {
        try {
            boolean onTop = window.isAlwaysOnTop();
            boolean autoRequestFocus = window.isAutoRequestFocus();
            // keep an unfocused window from grabbing focus while its on-top state is reapplied
            boolean suppressFocus = autoRequestFocus && !window.isFocused();
            if (suppressFocus) {
                window.setAutoRequestFocus(false);
            }

            if (window instanceof RootPaneContainer) {
                JRootPane rootPane = ((RootPaneContainer)window).getRootPane();
                boolean isDoubleBuffered = rootPane.isDoubleBuffered();
                // Double buffering is switched off just for the setAlwaysOnTop call and turned
                // back on right after it.
                if (isDoubleBuffered) {
                    rootPane.setDoubleBuffered(false);
                    window.setAlwaysOnTop(onTop);
                    rootPane.setDoubleBuffered(true);
                } else {
                    window.setAlwaysOnTop(onTop);
                }
            } else {
                window.setAlwaysOnTop(onTop);
            }

            if (suppressFocus) {
                window.setAutoRequestFocus(true);
            }
        } catch (Exception e) {
            Logs.logError("setAlwaysOnTop error: " + e, e);
            return true;
        }

        // Recurses into owned windows with the same visibility and iconified filters, so a whole
        // ownership tree is re-leveled.
        Window[] ownedWindows = window.getOwnedWindows();
        int count = ownedWindows.length;

        for(int i = 0; i < count; ++i) {
            Window ownedWindow = ownedWindows[i];
            if (ownedWindow.isVisible()) {
                Log.logger.log(false, "OnTop: processing child window: ", ownedWindow);
                if (ownedWindow instanceof Frame) {
                    Frame frame = (Frame)ownedWindow;
                    int state = frame.getState();
                    if (state == Frame.ICONIFIED) {
                        continue;
                    }
                }

                fixWindow(ownedWindow);
            }
        }

        return false;
    }

    /**
     * Reads the root-pane client property for Swing windows and the static map otherwise, matching
     * where the constructor stored the manager.
     */
    private static OnTopManager getListener(Window window) {
        return window instanceof RootPaneContainer ? (OnTopManager)((RootPaneContainer)window).getRootPane().getClientProperty( CLIENT_PROPERTY_KEY) : listenersByWindow.get(window);
    }

    /**
     * Package-level entry point that delegates to applyOnTop.
     */
    static void setOnTop(Window window, boolean onTop) {
        applyOnTop(window, onTop);
    }
}
