/*
 * Runnable that calls SmartLineBorder.refreshWindowFor with the border and component captured at
 * construction, so that refresh can be queued to run later.
 */
package obtator.jtscomponents.plaf;

import java.awt.Component;

class ComponentRefresher implements Runnable
{
	final SmartLineBorder owner;
	final Component component;

	ComponentRefresher(SmartLineBorder owner, Component component)
	{
		this.owner = owner;
		this.component = component;
	}

	public void run()
	{
		SmartLineBorder.refreshWindowFor(owner, component);
	}
}
