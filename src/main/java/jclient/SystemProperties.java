/*
 * Static accessors for the launcher's JVM system properties. Each call reads the current value, so
 * changes made later with System.setProperty are seen.
 */
package jclient;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

public class SystemProperties {

    private static final String PRIVATE_LABEL = "privateLabel";
    private static final String INSTALLER_VERSION = "installerVersion";
    private static final String INSTALL_DIR = "installDir";
    private static final String API_PORT = "apiPort";
    private static final String HIDE_TRY_DEMO = "hideTryDemo";
    private static final String CODEBASE_PROPERTY = "jnlp.obtator.codebase";
    private static final String VM_OPTIONS_PATH = "vmOptionsPath";
    private static final String RESTART = "restart";
    private static final String AUTOUPDATE_SERVICE_IMPL = "obtator.autoupdate.serviceImpl";

    private SystemProperties() {
    }

    public static String getPrivateLabel() {
        return System.getProperty(PRIVATE_LABEL);
    }

    public static String getInstallerVersion() {
        // Falls back to 'unknown' when the property is unset.
        return System.getProperty(INSTALLER_VERSION, "unknown");
    }

    public static String getInstallDir() {
        return System.getProperty(INSTALL_DIR);
    }


    /**
     * Returns empty when the property is unset or not an integer, because parseInt throws
     * NumberFormatException for null and for text such as 'abc'. For example, '8080' gives
     * Optional.of(8080).
     */
    public static Optional<Integer> getApiPort() {
        Optional<Integer> result = Optional.empty();
        try {
            result = Optional.of(Integer.parseInt(System.getProperty(API_PORT)));
        } catch (final NumberFormatException e) {
            // not set, do nothing.
        }
        return result;
    }


    public static boolean isHideTryDemo() {
        // True only for 'true', in any letter case. An unset property or any other text gives
        // false.
        return Boolean.valueOf(System.getProperty(HIDE_TRY_DEMO));
    }

    public static String getCodebase() {
        return System.getProperty(CODEBASE_PROPERTY);
    }

    public static Path getVmOptionsPath() {
        // An unset property becomes an empty path rather than null.
        return Paths.get(System.getProperty(VM_OPTIONS_PATH, ""));
    }

    public static String getRestart() {
        // Returns an empty string rather than null when the property is unset.
        return System.getProperty(RESTART, "");
    }

    public static String getAutoUpdateServiceImpl() {
        return System.getProperty(AUTOUPDATE_SERVICE_IMPL);
    }
}
