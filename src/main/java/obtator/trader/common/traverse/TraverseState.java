package obtator.trader.common.traverse;

/**
 * Gate for the mode dispatch of ComponentTraverser; traversals are normally available.
 */
final class TraverseState
{
	private static boolean active = true;

	static boolean isActive()
		{
			return active;
		}

	private TraverseState()
		{
		}
}
