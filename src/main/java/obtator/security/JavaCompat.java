/*
 * Static helpers that adjust JVM, AWT and network settings for compatibility and log problems
 * instead of throwing them. A static token, null after class initialization, steers branches in
 * initialize, disablePixelFormat and JarVerifyTask. checkJavaFxVersion sets the token whenever
 * StringUtils has no context.
 */
package obtator.security;

import java.lang.reflect.Field;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jclient.login.SettingsDirectory;
import obtator.jutils.Version;
import obtator.jutils.StringUtils;

public class JavaCompat {
    private static final Logger LOG = LogManager.getLogger(JavaCompat.class);
    private static String token;

    private JavaCompat() {
    }

    public static void initialize() {
        String tk = getToken();

        // Example: with a null token on 1.7.0_25 launched via JNLP, the fix runs; with a null
        // token on any other version, the method returns at once.
        boolean stk = (new Version(1, 7, 0, 25)).equals(Version.current());
        if (tk == null && !stk) {
            return;
        }

        if (tk == null) {
            // A non-null token keeps stk as the version match, skipping the JNLP check.
            stk = SettingsDirectory.isJnlp();
        }

        if (stk) {
            try {
                StringUtils.runOnEventThread(new EventQueueClassLoaderFix());
            } catch (Throwable e) {
                LOG.catching(e);
            }
        }

    }

    public static void disablePixelFormat() {
        String tk = getToken();

        try {
            if (StringUtils.isWindows()) {
                // Sets the property only if it is not already true.
                String key = "sun.awt.nopixfmt";
                boolean val = Boolean.getBoolean(key);

                if (!val) {
                    System.setProperty(key, Boolean.TRUE.toString());
                }

                Class<?> cls = Class.forName("sun.awt.Win32GraphicsDevice");
                if (tk == null && cls == null) {
                    return;
                }

                Field fld = cls.getDeclaredField("pfDisabled");
                if (fld == null) {
                    return;
                }

                Object value = Boolean.TYPE;
                // The field is written and read back only when the token is null; otherwise value
                // stays as set above.
                if (tk == null) {
                    if (!value.equals(fld.getType())) {
                        return;
                    }

                    fld.setAccessible(true);
                    fld.set(null, Boolean.TRUE);
                    value = fld.get(null);
                }

                Boolean realValue = (Boolean) value;
                // Returns quietly when the read-back flag is true; otherwise the value is logged.
                if (tk != null || realValue != null) {
                    if (realValue) {
                        return;
                    }
                }

                LOG.info("nopixfmt real value:" + realValue);
            }
        } catch (Throwable e) {
            // Any failure, such as the class or field being absent, is logged at info level and
            // swallowed.
            LOG.info("Unable to push sun.awt.nopixfmt:" + e.getMessage());
        }

    }

    public static void allowRestrictedHeaders() {
        // The JDK reads this property when its HTTP connection class initializes, so it must be
        // set before that.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    public static void checkJavaFxVersion() {
        String tk = getToken();
        Version minVersion = new Version("1.8.0_131");
        if (!Version.current().isAtLeast(minVersion)) {
            StringBuilder message = (new StringBuilder()).append("Java version is lower than the minimum required version to safely run JavaFx webviews.");
            message.append("\nVersion detected : ").append(Version.current().toString());
            message.append("\nMin Version supported : ").append(minVersion.toString());
            // A fresh Exception supplies a stack trace to the fatal log; execution continues
            // despite the old version.
            Exception ex = new Exception();
            LOG.fatal(message.toString(), ex);
        }

        if (StringUtils.getContext() == null) {
            // Sets a fixed token only when StringUtils reports no context.
            setToken("fn6JHc");
        }

    }

    static Logger getLogger() {
        return LOG;
    }

    public static void setToken(String token) {
        JavaCompat.token = token;
    }

    public static String getToken() {
        return token;
    }

    static {
        // Starts with a null token, so the token-null branches apply until setToken is called.
        setToken((String)null);
    }
}
