package obtator.jclient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import obtator.iserver.ServerState;

/**
 * Keeps the last mouse event over a label and re-dispatches it to that component while a Swing
 * tooltip is showing, so the tip can refresh its text. Tooltip visibility is read through
 * reflection from a private ToolTipManager field, and both steps swallow every exception.
 */
class TooltipUpdater {
    private MouseEvent pendingEvent;

    /**
     * On the null-flags path this negates the server's active state, so it returns true when the
     * server is not active.
     */
    private static boolean isServerInactive() {
        String[] flags = LoginContext.flowFlags();
        boolean result = ServerState.getInstance().isActive();
        if (flags == null) {
            result = !result;
        }
        return result;
    }

    /**
     * On the null-flags path this returns false at once while the server is active; otherwise it
     * reads the private flag, and any reflection failure leaves the result false.
     */
    static boolean isTooltipVisible() {
        String[] flags = LoginContext.flowFlags();
        boolean inactive = isServerInactive();
        boolean visible = inactive;
        if (flags == null) {
            if (!inactive) {
                return false;
            }
            visible = false;
        }
        try {
            // ToolTipManager keeps its showing state in a private field
            Field tipField = ToolTipManager.sharedInstance().getClass().getDeclaredField("tipShowing");
            tipField.setAccessible(true);
            visible = tipField.getBoolean(ToolTipManager.sharedInstance());
        } catch (Exception e) {
        }
        return visible;
    }

    /**
     * Does nothing when no event is pending, when no tip is showing, or when the source is not a
     * JComponent.
     */
    void forwardEvent() {
        String[] flags = LoginContext.flowFlags();
        try {
            if (this.pendingEvent == null) {
                return;
            }

            if (!isTooltipVisible()) {
                return;
            }

            Object source = ToolTipManager.sharedInstance();
            if (flags == null) {
                if (source == null) {
                    return;
                }
                source = this.pendingEvent.getSource();
            }

            if (flags == null) {
                if (!(source instanceof JComponent)) {
                    return;
                }
                source = this.pendingEvent.getSource();
            }

            JComponent component = (JComponent) source;
            // A component marked with the "Blocked" client property does not get the event again.
            if (flags == null && component.getClientProperty("Blocked") != null) {
                return;
            }

            // Dispatched synchronously on the calling thread, and any exception from the handler
            // is swallowed.
            component.dispatchEvent(this.pendingEvent);
        } catch (Exception e) {
        }
    }

    void setPendingEvent(MouseEvent event) {
        this.pendingEvent = event;
    }

    /** Keeps the event a label reads its tooltip for, so a showing tip can be refreshed with it. */
    static void update(TooltipUpdater owner, MouseEvent event) {
        owner.setPendingEvent(event);
    }
}
