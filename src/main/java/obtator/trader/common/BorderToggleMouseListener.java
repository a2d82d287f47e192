/*
 * Drives a component's border from mouse activity: entering or pressing the left button shows the
 * active border, while releasing it, a left click or leaving shows the inactive one. A left click
 * also forwards an ActionEvent with command mousePressed to the wrapped listener. While
 * ComponentUtils.getGuard() returns non-null, click, press and release are ignored, and every
 * update shows the inactive border.
 */
package obtator.trader.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

final class BorderToggleMouseListener
extends MouseAdapter
{
	final ActionListener listener;
	final Border activeBorder, inactiveBorder;
	final JComponent component;
	/**
	 * Starts true, but no border is applied until the first mouse event.
	 */
	private boolean active = true;

	BorderToggleMouseListener(ActionListener listener, Border activeBorder, Border inactiveBorder, JComponent component)
	{
		this.listener = listener;
		this.activeBorder = activeBorder;
		this.inactiveBorder = inactiveBorder;
		this.component = component;
	}

	public void mouseClicked(MouseEvent e) { 
		if (ComponentUtils.getGuard() != null)
			return;
		if (SwingUtilities.isLeftMouseButton(e)) {
			listener.actionPerformed(new ActionEvent(e.getSource(), 0, "mousePressed"));
			active = false;
		}
		updateBorder();
	}

	public void mousePressed(MouseEvent e) {
		if (ComponentUtils.getGuard() != null)
			return;
		if (SwingUtilities.isLeftMouseButton(e))
			active = true;
		updateBorder();
	}

	public void mouseReleased(MouseEvent e) {
		if (ComponentUtils.getGuard() != null)
			return;
		if (SwingUtilities.isLeftMouseButton(e))
			active = false;
		updateBorder();
	}

	public void mouseEntered(MouseEvent e) {
		active = true;
		updateBorder();
	}

	public void mouseExited(MouseEvent e) {
		active = false;
		updateBorder();
	}

	private void updateBorder() {
		final Border border = ComponentUtils.getGuard() == null ? active ? activeBorder : inactiveBorder : inactiveBorder;
		component.setBorder(border);
		// Dereferences the parent, so the component must already be in a container when events
		// arrive.
		component.getParent().repaint();
	}
}
