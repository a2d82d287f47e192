/*
 * A MouseEvent subclass that only forwards every argument, including the xAbs and yAbs screen
 * coordinates, to MouseEvent's full constructor.
 */
package obtator.jutils;

import java.awt.Component;
import java.awt.event.MouseEvent;

class CustomMouseEvent extends MouseEvent{
	public CustomMouseEvent(Component source, int id, long when, int modifiers, int x, int y, int xAbs, int yAbs, int clickCount, boolean popupTrigger, int button) {
		super(source, id, when, modifiers, x, y, xAbs, yAbs, clickCount, popupTrigger, button);
	}
}
