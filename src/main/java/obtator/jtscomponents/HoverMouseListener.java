/*
 * Tracks whether the pointer is over a HelpIconLabel and repaints it on each enter and exit, so
 * its painting can read isHovered. A click hands the event to HelpIconLabel.showToolTipImmediately
 * unless the event has no source component.
 */
package obtator.jtscomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverMouseListener extends MouseAdapter {
	
	private boolean hovered = false;
	final HelpIconLabel owner;
	
	HoverMouseListener(final HelpIconLabel owner) {
		this.owner = owner;
	}
	
	public boolean isHovered() {
		return hovered;
	}
	
	@Override
	public void mouseEntered(final MouseEvent e) {
		hovered = true;
		owner.repaint();
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		hovered = false;
		owner.repaint();
	}
	
	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getComponent() == null) {
			return;
		}
		HelpIconLabel.showToolTipImmediately(e);
	}
}
