/*
 * Destroyable whose destroy does nothing; Destroyable.NO_OP is an instance of it.
 */
package obtator.trader.common;

final class NoOpDestroyable implements Destroyable {
	@Override
	public void destroy() {		
	}
}
