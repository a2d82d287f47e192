/*
 * Forwards container events to ContainerWalker.visitComponentOf with the owning walker and the
 * changed child, passing true when a child is added and false when one is removed.
 */
package obtator.trader.common.traverse;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Listens to the addition and removal of components from a container.
 */
class ContainerChildListener implements ContainerListener
{

	final ContainerWalker owner;

	ContainerChildListener( ContainerWalker owner )
		{
			this.owner = owner;
		}

	@Override
	public void componentAdded( ContainerEvent e )
		{
			// The added child is handed over with the walker that registered this listener.
			ContainerWalker.visitComponentOf( owner, e.getChild(), true );
		}

	@Override
	public void componentRemoved( ContainerEvent e )
		{
			ContainerWalker.visitComponentOf( owner, e.getChild(), false );
		}
}
