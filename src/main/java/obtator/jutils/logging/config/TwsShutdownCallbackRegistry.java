package obtator.jutils.logging.config;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.core.util.Cancellable;
import org.apache.logging.log4j.core.util.ShutdownCallbackRegistry;

import obtator.jutils.NamedThread;

/**
 * The registry log4j hands its shutdown work to (named by LogConfig): the callbacks run from one
 * JVM shutdown hook, in the order they were added.
 */
public class TwsShutdownCallbackRegistry implements ShutdownCallbackRegistry, Runnable {
    private final Collection<Cancellable> callbacks = new CopyOnWriteArrayList<>();

    public TwsShutdownCallbackRegistry() {
        Runtime.getRuntime().addShutdownHook(new NamedThread(this, "LogShutdown"));
    }

    @Override
    public Cancellable addShutdownCallback(Runnable callback) {
        ShutdownCallbackHandle handle = new ShutdownCallbackHandle(this, callback);
        callbacks.add(handle);
        return handle;
    }

    @Override
    public void run() {
        for (Cancellable callback : callbacks) {
            try {
                callback.run();
            } catch (Throwable t) {
                // the loggers may be gone by now
                t.printStackTrace();
            }
        }
    }

    static Collection<Cancellable> getCallbacks(TwsShutdownCallbackRegistry registry) {
        return registry.callbacks;
    }
}
