/*
 * Describes a window handle that exposes its AWT Window and Component, visibility and focus state,
 * focus listeners, and ways to raise or focus it.
 */
package obtator.desktop;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowFocusListener;

public interface ManagedWindow {

	public abstract Window getWindow();

	public abstract boolean isShowing();

	public abstract boolean isFocused();

	public abstract void toFront();
	
	public void addWindowFocusListener( WindowFocusListener windowFocusListener);

	public void removeWindowFocusListener( WindowFocusListener windowFocusListener);

	public abstract Component getComponent();

	public abstract void requestFocus();

}
