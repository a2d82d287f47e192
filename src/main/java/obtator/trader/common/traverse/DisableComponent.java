package obtator.trader.common.traverse;

import java.awt.Component;

/**
 * Disables each visited component.
 */
final class DisableComponent implements ComponentVisitor
{
	@Override
	public void enter( Component c )
		{
			c.setEnabled( false );
		}

	/**
	 * Leaves the component disabled; reset never restores an earlier state.
	 */
	@Override
	public void exit( Component c )
		{
			//do nothing
		}
}
