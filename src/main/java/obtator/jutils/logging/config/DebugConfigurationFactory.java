/*
 * Log4j ConfigurationFactory for development runs. Both getConfiguration overloads end in the
 * three-argument one, which first tries loadDevConfiguration. It falls back to
 * LogConfig.buildConfiguration only when no instance id is set. Whichever configuration results, a
 * started console appender is attached to its root logger. Returning "*" from getSupportedTypes
 * makes the factory claim every configuration file type.
 */
package obtator.jutils.logging.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Factory that loads log4j2-dev.xml from the working directory when present,
 * otherwise builds a hardcoded configuration, and adds a console appender.
 */
public class DebugConfigurationFactory extends ConfigurationFactory {
    /**
     * StatusLogger writes to Log4j's internal status log, which works while the logging
     * configuration itself is still being built.
     */
    private static final org.apache.logging.log4j.Logger logger = StatusLogger.getLogger();

    private static final String profileName = "Dev";
    private static final String configFileName = "log4j2-dev.xml";

    @Override
    public Configuration getConfiguration(LoggerContext loggerContext, String name, URI configLocation) {
        String instanceId = LogConfig.getInstanceId();
        Configuration config = loadDevConfiguration();
        Configuration conf = config;
        // The fallback (profile "Dev", DEBUG and INFO passed to buildConfiguration) is built only
        // when no instance id is set and the dev file was absent or failed to load.
        if (instanceId == null) {
            if (conf == null)
                config = LogConfig.buildConfiguration(profileName, Level.DEBUG, Level.INFO);
            conf = config;
        }

        // The console appender is added on either path, so it sits on top of whatever appenders
        // the XML file declares.
        final LoggerConfig loggerConfig = conf.getRootLogger();

        final Appender appender = LogConfig.createConsoleAppender(config);
        appender.start();
        config.addAppender(appender);
        // Level.ALL puts no threshold on the appender reference, so only the root logger's own
        // level limits what reaches the console.
        loggerConfig.addAppender(appender, Level.ALL, null);

        return config;
    }

    @Override
    public Configuration getConfiguration(LoggerContext loggerContext, ConfigurationSource source) {
        // Only the source's toString() is used, as the name; its content is never read, so every
        // source goes through the same dev-file lookup.
        return getConfiguration(loggerContext, source.toString(), null);
    }

    @Override
    protected String[] getSupportedTypes() {
        return new String[] { "*" };
    }

    private static Configuration loadDevConfiguration() {
        Configuration configuration = null;
        final File file = new File(configFileName);
        // A missing file gives null. A file that cannot be read is logged as a warning and also
        // gives null, which leaves the fallback choice to the caller.
        if (file.exists()) {
            try {
                final ConfigurationSource source = new ConfigurationSource(new FileInputStream(file));
                // The XML configuration is initialized here so that its root logger exists before
                // getConfiguration attaches the console appender.
                configuration = new XmlConfiguration(null, source);
                configuration.initialize();
                logger.info("Pre-initialized from: {}", configFileName);
            } catch (IOException e) {
                logger.warn("Configuration file not found: {}", configFileName, e);
            }
        }
        return configuration;
    }
}
