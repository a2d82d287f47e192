package obtator.trader.common.traverse;

import java.awt.Component;

/**
 * Enables each visited component.
 */
final class EnableComponent implements ComponentVisitor
{
	@Override
	public void enter( Component c )
		{
			c.setEnabled( true );
		}

	/**
	 * Leaves the component enabled; reset never restores an earlier state.
	 */
	@Override
	public void exit( Component c )
		{
			//do nothing
		}
}
