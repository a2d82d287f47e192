/*
 * Handle returned by ComponentTraverser.traverse, driven through its enter and exit calls.
 */
package obtator.trader.common.traverse;

public interface Traversal
{
	void enter();

	void exit();
}
