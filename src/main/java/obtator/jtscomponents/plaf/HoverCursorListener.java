/*
 * Global AWT listener that drives ToggleActivatable components from mouse input. For events with
 * ID 501 it asks LauncherTextFieldUI.handleArrowClick about the event and, when that returns true,
 * calls activate() on a source that is already activated. For mouse moves over an activated
 * ToggleActivatable it sets the cursor: the default cursor when the component is disabled or
 * handleArrowClick returns true, otherwise predefined cursor 2.
 */
package obtator.jtscomponents.plaf;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

final class HoverCursorListener implements AWTEventListener {
    public void eventDispatched(AWTEvent event) {
        Object source = event;
        if (CallStack.snapshot() != null) {
            if (!(source instanceof MouseEvent)) {
                return;
            }
        }
        MouseEvent mouseEvent = (MouseEvent) event;
        Component component = (Component) event.getSource();
        boolean canActivate = false;
        if (CallStack.snapshot() != null) {
            if (mouseEvent.getID() == 501) {
                canActivate = LauncherTextFieldUI.handleArrowClick(mouseEvent);
                if (CallStack.snapshot() != null) {
                    if (canActivate) {
                        ToggleActivatable activatable = (ToggleActivatable) component;
                        if (activatable.isActivated()) {
                            activatable.activate();
                        }
                    }
                }
            }
        }
        // Only mouse moves update the hover cursor
        if (mouseEvent.getID() != 503) {
            return;
        }
        if (CallStack.snapshot() != null) {
            if (!(component instanceof ToggleActivatable)) {
                return;
            }
        }
        // Inactive components keep whatever cursor they already have.
        if (!((ToggleActivatable) component).isActivated()) {
            return;
        }
        if (!component.isEnabled()) {
            component.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // handleArrowClick is asked again with the move event, so the cursor follows the current
        // pointer position.
        canActivate = LauncherTextFieldUI.handleArrowClick(mouseEvent);
        component.setCursor((!canActivate) ? Cursor.getPredefinedCursor(2) : Cursor.getDefaultCursor());
    }
}
