/*
 * A Cancellable handle for one shutdown callback held by TwsShutdownCallbackRegistry. cancel
 * clears the handle's soft reference and removes the handle from the registry's callback
 * collection. run invokes the callback through that reference and then clears it. Because the
 * runnable field holds a strong reference, the soft reference cannot be collected while the handle
 * lives.
 */
package obtator.jutils.logging.config;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import org.apache.logging.log4j.core.util.Cancellable;

class ShutdownCallbackHandle implements Cancellable {
	final TwsShutdownCallbackRegistry registry;
	private final Reference<Runnable> runnableRef;
	final Runnable runnable;

	ShutdownCallbackHandle(final TwsShutdownCallbackRegistry ownerRegistry,
			final Runnable runnable) {
		this.registry = ownerRegistry;
		this.runnable = runnable;
		this.runnableRef = new SoftReference<>(this.runnable);
	}

	@Override
	public void cancel() {
		runnableRef.clear();
		// Removing itself from the registry's collection keeps a cancelled callback out of the
		// shutdown sequence.
		TwsShutdownCallbackRegistry.getCallbacks(registry).remove(this);

	}

	@Override
	public void run() {
		String instanceId = LogConfig.getInstanceId();
		Runnable runnable = runnableRef.get();
		if ((instanceId != null) || (runnable != null)) {
			runnable.run();
			// Cleared after running, so a later run with no instance id finds nothing to invoke.
			runnableRef.clear();
		}
	}

	@Override
	public String toString() {
		return String.valueOf(runnableRef.get());
	}

}
