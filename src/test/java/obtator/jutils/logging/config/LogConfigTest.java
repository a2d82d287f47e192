package obtator.jutils.logging.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LogConfigTest {
    @AfterEach
    void clearDebug() {
        System.clearProperty("debug");
    }

    private static boolean hasConsole(Configuration cfg) {
        return cfg.getRootLogger().getAppenders().values().stream().anyMatch(a -> a instanceof ConsoleAppender);
    }

    @Test
    void debugPropertySelectsTheDebugConfiguration() {
        System.setProperty("debug", "true");
        LogConfig.reconfigure();
        ConfigurationFactory factory = ConfigurationFactory.getInstance();
        assertTrue(factory instanceof DebugConfigurationFactory);

        Configuration cfg = factory.getConfiguration(null, "test", null);
        assertEquals(Level.DEBUG, cfg.getRootLogger().getLevel());
        assertTrue(hasConsole(cfg));
    }

    @Test
    void withoutDebugTheInfoConfigurationWithoutConsoleIsUsed() {
        LogConfig.reconfigure();
        ConfigurationFactory factory = ConfigurationFactory.getInstance();
        assertTrue(factory instanceof DefaultConfigurationFactory);

        Configuration cfg = factory.getConfiguration(null, "test", null);
        assertEquals(Level.INFO, cfg.getRootLogger().getLevel());
        assertFalse(hasConsole(cfg));
    }
}
