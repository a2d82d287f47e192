/*
 * Static helpers that make a window stay on top and keep it there. attachListeners wires title,
 * on-top property, window and, for dialogs, hierarchy listeners to a window. Those listeners call
 * refreshWindow, which reapplies on-top only for visible windows whose onTop() is true. setOnTop
 * first tries WindowUtils and falls back to the window's own OnTopWindow.setOnTop.
 */
package obtator.jtscomponents;

import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

import obtator.jclient.ClientDialog;
import obtator.jconnection.LoginListener;
import obtator.jsetting.SettingsManager;
import obtator.jutils.Logs;
import obtator.jutils.WindowUtils;
import obtator.trader.common.WindowHolder;

public class OnTopManager {
    private OnTopManager() {}

    public static boolean isSupported() {
            return true;
    }

    public static void setOnTop(Window win, boolean value) {
            boolean alwaysOnTopSupported = WindowUtils.trySetOnTop(win, value);
            // When WindowUtils reports success, the OnTopWindow fallback is skipped.
            if (alwaysOnTopSupported) return;
        if (win instanceof OnTopWindow) {
            ((OnTopWindow) win).setOnTop(value);
        }
    }
    public static void attachListeners(final WindowHolder c) {
            // Every listener attached below casts the window to OnTopWindow, so other window types
            // are only logged and left untouched.
            if (!(c.getWindow() instanceof OnTopWindow)) {
                Logs.logWarning("not supported class [" + c.getWindow() + "]");
                return;
            }

            // isSupported always returns true, so this check never stops attachment.
            if (!isSupported()) return;

            c.getWindow().addWindowListener(new WindowOnTopListener(c));

            final PropertyChangeListener titleListener = new TitleChangeListener(c);
            c.getWindow().addPropertyChangeListener("title", titleListener);

            // this is property to change window onTop state (from code)
            c.getWindow().addPropertyChangeListener(OnTopWindow.ONTOP_PROPERTY, new OnTopPropertyListener(c));

            // for JDialog
            if (c.getWindow() instanceof JDialog) {
                // For a dialog, the owner's on-top changes reach this dialog through the hierarchy
                // listener, which adds or removes the listener on the owner as the dialog is shown
                // or hidden.
                final Window parent = ((JDialog) c.getWindow()).getOwner();

                // this is parent's onTop property (used in hierarchy events)
                final OnTopValueListener ontopListener = new OnTopValueListener(c);

                c.getWindow().addHierarchyListener(new HierarchyOnTopListener(c, parent, ontopListener));
            }
            // Listeners stay attached even when on-top is not allowed; only the initial on-top
            // setup is skipped.
            if (!canBeOnTop(c.getWindow())) return;
            c.initOnTop();
       }
    public static boolean canBeOnTop(Object o) {
        // Dialogs are excluded unless they are ClientDialogs. LoginListener windows are always
        // excluded. Every other window depends on the on-top setting.
        if ((o instanceof JDialog) && !(o instanceof ClientDialog)) return false;
        if (o instanceof LoginListener) return false;
        return !SettingsManager.isOnTopDisabled(SettingsManager.getSettings());
    }

    private static void refreshOnTop(Window window) {
            // Hidden windows and windows whose onTop() is false are left alone, so this only
            // reasserts an on-top state already in effect. The cast requires an OnTopWindow.
            if (!window.isVisible()) return;
            if (!((OnTopWindow) window).onTop()) return;
            setOnTop(window, true);
    }
    static void refreshWindow(Window window) {
        refreshOnTop(window);
    }

}
