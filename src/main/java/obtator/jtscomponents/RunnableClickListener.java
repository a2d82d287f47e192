/*
 * Runs the given action on every mouse click on the component it is attached to, without checking
 * the button or the click count.
 */
package obtator.jtscomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RunnableClickListener extends MouseAdapter {
	
	final Runnable action;
	final HighlightPanel owner;

	RunnableClickListener(final HighlightPanel owner, final Runnable action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		action.run();
	}

}
