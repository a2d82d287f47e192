package obtator.trader.common.traverse;

/**
 * Used to distinguish between ways to traverse a hierarchy of containers.
 */
public class TraverseMode
{
	private TraverseMode()
		{
		}

	/**
	 * Package-private entry point so only this package creates modes; the tag is ignored.
	 */
	TraverseMode( TraverseTag tag )
		{
			this();
		}
}
