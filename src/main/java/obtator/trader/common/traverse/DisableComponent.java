package obtator.trader.common.traverse;

import java.awt.Component;

/**
 * Disables each visited component.
 */
final class DisableComponent implements ComponentVisitor
{
	@Override
	public void apply( Component c )
		{
			c.setEnabled( false );
		}

	/**
	 * Leaves the component disabled; reset never restores an earlier state.
	 */
	@Override
	public void reset( Component c )
		{
			//do nothing
		}
}
