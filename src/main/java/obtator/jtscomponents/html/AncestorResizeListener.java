/*
 * Passes ancestor-resize events from a tracked pane to its HtmlTextPanes owner, which works out
 * the pane's size again.
 */
package obtator.jtscomponents.html;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

class AncestorResizeListener extends HierarchyBoundsAdapter
{
	final HtmlTextPanes owner;

	AncestorResizeListener(
			final HtmlTextPanes owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void ancestorResized(
			final HierarchyEvent event)
	{
		HtmlTextPanes.dispatchHierarchyChange(this.owner, event);
	}
}
