package obtator.autoupdate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.SystemProperties;

/**
 * Use this provider to access an {@link obtator.autoupdate.IAutoUpdateService IAutoUpdateService} instance in your code.
 * <p>
 * The implementation class name is taken from {@link SystemProperties}. If it is not set or the class cannot be instantiated,
 * {@link DummyAutoUpdateService} is used.
 */
public class AutoUpdateServiceProvider {
    private static final Logger log = LogManager.getLogger(AutoUpdateServiceProvider.class);

    private static final String INSTALL4J_SERVICE_CLASS_NAME = "com.ib.tws.obtator.install4j.Install4jAutoUpdateService";

    private static IAutoUpdateService service;

    // Initializes the auto update service.
    static {
        // Runs once when the class is loaded, so getService never returns null afterwards.
        initService();
    }

    /**
     * Returns a singleton instance of {@link obtator.autoupdate.IAutoUpdateService IAutoUpdateService}.
     *
     * @return
     *      An instance of auto update service.
     */
    public static IAutoUpdateService getService() {
        return service;
    }

    /**
     * This class is not meant to be instantiated.
     */
    private AutoUpdateServiceProvider() {
    }

    /**
     * Initializes the auto update service implementation, falling back to {@link DummyAutoUpdateService}.
     */
    private static void initService() {
        String autoUpdateServiceImplClassName = SystemProperties.getAutoUpdateServiceImpl();

        if (log.isDebugEnabled()) {
            log.debug("autoUpdateServiceImplClassName: {}", autoUpdateServiceImplClassName);
        }

        if (autoUpdateServiceImplClassName != null) {
            try {
                // Needs a public no-argument constructor and a type that implements
                // IAutoUpdateService; a failed load, a failed construction or a failed cast is
                // logged and the dummy is used.
                service = (IAutoUpdateService)Class.forName(autoUpdateServiceImplClassName).newInstance();
            } catch (Exception e) {
                log.error("Error creating an instance of '{}' class. Using the default implementation.", autoUpdateServiceImplClassName, e);
            }
        }

        try {
            // Reached both when no class name is set and when loading failed, leaving the dummy as
            // the single fallback.
            if (service == null) {
                service = new DummyAutoUpdateService();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns true if the install4j auto update service is used.
     *
     * @return
     *      Whether the install4j auto update service is used.
     */
    public static boolean isInstall4jService() {
        // Compares the exact class name, so a subclass of the install4j service does not count.
        return INSTALL4J_SERVICE_CLASS_NAME.equals(service.getClass().getName());
    }
}
