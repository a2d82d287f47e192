/*
 * Log4j ConfigurationFactory whose output depends on the server's debug-logging flag, read through
 * IServerLocator on each call. With debug logging on, it builds a DEBUG configuration with a
 * started console appender and hands it to the server via setLogConfiguration. It returns that
 * configuration only when no instance id is set. In every other case it builds and returns a plain
 * INFO configuration from LogConfig.
 */
package obtator.jutils.logging.config;

import java.net.URI;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.LoggerConfig;

import obtator.iserver.IServerLocator;

/**
 * Factory with hardcoded behavior: builds an INFO-level configuration, or a
 * DEBUG-level one with a console appender when debug logging is enabled.
 */
public class DefaultConfigurationFactory extends ConfigurationFactory {
    private static final String profileName = "Prod";

    public DefaultConfigurationFactory() {
        // Disable JMX.
        System.setProperty("log4j2.disable.jmx", "true");
    }

    @Override
    public Configuration getConfiguration(LoggerContext loggerContext, String name, URI configLocation) {
        String instanceId = LogConfig.getInstanceId();

        Configuration configuration;
        if (IServerLocator.getIServer().isDebugLoggingEnabled()) {
            configuration = LogConfig.buildConfiguration(profileName, Level.DEBUG, Level.DEBUG);
            final LoggerConfig loggerConfig = configuration.getRootLogger();

            final Appender appender;
            appender = LogConfig.createConsoleAppender(configuration);
            appender.start();
            configuration.addAppender(appender);

            // The appender reference uses DEBUG as its threshold, so TRACE events are not sent to
            // the console.
            loggerConfig.addAppender(appender, Level.DEBUG, null);

            // The server is given the debug configuration even when an instance id is set. In that
            // case the method falls through and returns a separate INFO configuration instead.
            IServerLocator.getIServer().setLogConfiguration(configuration);

            if (instanceId == null)
                return configuration;
        }

        // Reached when debug logging is off, or when it is on and an instance id is set.
        configuration = LogConfig.buildConfiguration(profileName, Level.INFO, Level.INFO);

        return configuration;
    }

    @Override
    public Configuration getConfiguration(LoggerContext loggerContext, ConfigurationSource source) {
        // Only the source's toString() is used as the name; the source content is ignored.
        return getConfiguration(loggerContext, source.toString(), null);
    }

    @Override
    protected String[] getSupportedTypes() {
        return new String[] { "*" };
    }
}
