/*
 * Passes hierarchy changes of a tracked pane, such as being added to a parent or shown, to its
 * HtmlTextPanes owner for resizing.
 */
package obtator.jtscomponents.html;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyChangeListener implements HierarchyListener
{
	final HtmlTextPanes owner;

	HierarchyChangeListener(
			final HtmlTextPanes owner)
	{
		this.owner = owner;
	}

	@Override
	public void hierarchyChanged(
			final HierarchyEvent event)
	{
		HtmlTextPanes.dispatchHierarchyChange(this.owner, event);
	}
}
