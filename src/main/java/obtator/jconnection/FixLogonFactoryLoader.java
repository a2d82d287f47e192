/*
 * Lazily creates and caches one ConnectionComponents object by loading a class by name through
 * reflection. It uses the downloaded codebase's class loader when there is one, and otherwise the
 * current thread's context loader. A failure is logged and leaves the cache null, so the next
 * getFactory call tries again.
 */
package obtator.jconnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.download.JarDownloader;
import obtator.download.util.JarDownloadManager;
import obtator.jutils.Logs;

/**
 * This loads the FIXLogonHandlerFactory obtaining the FIX handler
 * (singleton)
 */
public class FixLogonFactoryLoader {

    private static final Logger log = LogManager.getLogger();
    private static final String FACTORY_CLASS_NAME = "jconnection.FixLogonHandlerFactory";
    private static ConnectionComponents factory = null;
    
    public static boolean isInitialized()
    {
        // True only after a getFactory call has succeeded.
        return factory != null;
    }

    private FixLogonFactoryLoader() {

    }

    public static ConnectionComponents getFactory() {
        if (factory == null) {
            try {
                log.info("Creating a FixLogonHandlerFactory instance...");
                JarDownloadManager codebase = JarDownloader.getCodebase();

                ClassLoader cl;
                if (codebase != null) {
                    cl = codebase.loadClassLoader();
                } else {
                    cl = Thread.currentThread().getContextClassLoader();
                }

                // Class.forName with initialize=true runs the class's static initializers;
                // newInstance needs an accessible no-argument constructor. A class that is not a
                // ConnectionComponents throws ClassCastException, which the catch below handles.
                factory = (ConnectionComponents) Class.forName(
                        FACTORY_CLASS_NAME, true, cl).newInstance();
                log.info("Instance created.");
            } catch (Throwable t) {
                // Catching Throwable also covers missing-class and linkage errors; the cache stays
                // null.
                Logs.logErrorThrowable(t);
            }
        }

        // Null if creation failed, so callers must check the result.
        return factory;
    }
}
