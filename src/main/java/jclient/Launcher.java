/*
 * Entry point of the launcher. main checks for arguments, prepares Java compatibility settings and
 * the JavaFX toolkit, and parses login parameters. It then runs AutoUpdateTask, whose conflict
 * flag decides whether jars are only prepared or downloaded. Next it builds a login session and a
 * PostLoginTask, and passes the task, wrapped in NotifyingRunnable, to an asynchronous URL
 * request. It waits on a shared mutex until that task has run, then installs security hooks and
 * logs the build timestamp.
 */
package jclient;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.download.JarDownloader;
import obtator.jclient.login.LoginContextBundle;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.LoginSessionFactory;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jtscomponents.plaf.TwsLauncherLookAndFeel;
import obtator.jutils.StringUtils;
import obtator.jutils.logging.config.LogConfig;
import obtator.security.JavaCompat;
import obtator.security.SecurityHooks;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.url.MiscUrl;

public class Launcher implements DontObfuscate {
    private static final Logger logger;

    static{
        // Logging is reconfigured before the logger is obtained, so the logger uses the new
        // configuration.
        LogConfig.reconfigure();
        logger = LogManager.getLogger(Launcher.class);
    }

    /**
     * Main method for starting launcher application.
     *
     * @param args the application command line arguments
     */

    public static void main(final String[] args) {
        // With no arguments, the usage line is logged and the process exits with status 0.
        if(args.length < 1){
            logger.info("Usage: java -cp <required jar files> " + Launcher.class.getName() +
                    " <srcDir>");
            System.exit(0);
        }

        JavaCompat.allowRestrictedHeaders();
        JavaCompat.disablePixelFormat();
        JavaCompat.initialize();

        ComponentUtils.startFxToolkit();

        // get launcher parameters
        final LoginContextBundle parameters = LoginLauncher.parseArguments(args);

        final AtomicBoolean launchersConflictFlag = new AtomicBoolean(false);
        JavaCompat.checkJavaFxVersion();
        // start auto-update mechanism
        StringUtils.runAndWait(new AutoUpdateTask(args, launchersConflictFlag));
        // True only if AutoUpdateTask caught InstalledLaunchersRunningException. In that case jars
        // are prepared without downloading.
        if(launchersConflictFlag.get()){
            logger.warn("Downloading jars is disabled.");
            JarDownloader.prepareJars();
        } else {
            JarDownloader.downloadJars();
        }

        LoginLauncher.setReady(true);

        // acquire login session
        final LoginSession loginSession = LoginSessionFactory.createSession(
                parameters.getSettings(), parameters.getProperties());

        final boolean isSslLoginUsed = LoginSessionFactory.isSslLogin(
                parameters.getSettings(), parameters.getProperties());

        final PostLoginTask postLoginTask =
                new PostLoginTask(parameters, loginSession, isSslLoginUsed);

        // main blocks on this until NotifyingRunnable has run the post-login task and set its
        // done flag, which also covers a notify sent before wait begins; an interrupt also ends
        // the wait.
        final Object mutex = new Object();

        final NotifyingRunnable notifyingRunnable = new NotifyingRunnable(postLoginTask, mutex);
        MiscUrl.requestMiscUrlsAsync(notifyingRunnable);

        // wait until the post-login task has been run
        synchronized (mutex) {
            try {
                // Looping on done also absorbs spurious wakeups. done is written under the same
                // mutex.
                while (!notifyingRunnable.done) {
                    mutex.wait();
                }
            } catch (InterruptedException e) {
                logger.error("Failed launcher connection waiting.", e);
            }
        }

        SecurityHooks.install();
        logger.info("Launcher created @ " + getBuildTimestamp());
    }

    @SuppressWarnings({"PublicMethodNotExposedInInterface"})
    public static void initTheme(){
        ThemeManager.applyTheme(JtsIniSettings.getThemeName(JtsIniSettings.getInstance()));
    }


    /**
     * Applies the configured theme, then tries the launcher look and feel with a Metal theme built
     * from the current theme name. On any Throwable it falls back to the system look and feel, and
     * it only logs if that also fails.
     */
    private static void setLookAndFeel() {
        initTheme();
        try {
            MetalLookAndFeel.setCurrentTheme(ThemeManager.createMetalTheme(ThemeManager.getCurrentThemeName()));
            UIManager.setLookAndFeel(TwsLauncherLookAndFeel.class.getName());
        } catch (final Throwable ll) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                logger.error("Exception occurred", e);
            }
        }
    }

    /**
     * Reads Created-Timestamp from the BUILD-INF/properties resource and returns text instead of
     * throwing. It returns a message when the resource is missing, 'no-timestamp' when the key is
     * missing, and the exception text on read errors.
     */
    private static String getBuildTimestamp() {
        try{
            final InputStream is = Launcher.class.getClassLoader().getResourceAsStream("BUILD-INF/" + "properties");
            if (is == null) {
                return "Unable to locate launcher properties file";
            } else {
                Properties props = new Properties();
                props.load(is);
                Object created = props.get("Created-Timestamp");
                is.close();
                return (created == null)? "no-timestamp" : created.toString();
            }
        }
        catch (Exception e) {
            final String ui = "Error while reading launcher properites = ";
            logger.error(ui + e);
            return e.toString();
        }
    }

    /**
     * Package-level entry point used by AutoUpdateTask.
     */
    static void applyLookAndFeel() {
        setLookAndFeel();
    }



    static Logger getLogger() {
        return logger;
    }
}
