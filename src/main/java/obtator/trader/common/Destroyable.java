/*
 * Contract for objects that release their resources through destroy(), with NO_OP as a shared
 * instance that does nothing.
 */
package obtator.trader.common;

import mivalia.DontObfuscateMethod;

public interface Destroyable {
	Destroyable NO_OP = new NoOpDestroyable();
	
	@DontObfuscateMethod
	void destroy();

}
