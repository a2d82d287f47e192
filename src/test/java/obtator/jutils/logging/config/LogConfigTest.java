package obtator.jutils.logging.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LifeCycle2;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jutils.ibgzenc.EncryptedFiles;
import obtator.jauthentication.ActionTarget;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;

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

    @Test
    void withTheServersLogKeyTheLogIsAlsoWrittenEncryptedAndEncryptedFilesReadsItBack(@TempDir Path dir) throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        LogConfig.reconfigure(); // first, as at the program's start
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setJtsDirectory(dir.toString() + File.separator);
        AppSettings.init(settings);
        // the log key the gateway's connect response gives (AuthMessageHandler.onConnectResponse)
        ActionTarget.LogEncryption encryption = new ActionTarget.LogEncryption();
        encryption.setKeyId("key1");
        encryption.setKey(key);
        encryption.setEnabled(true);
        LogManager.getLogger(LogConfigTest.class).info("log line for the encrypted file");
        // stopped as log4j stops the configuration's appenders at shutdown
        ((LifeCycle2) LoggerContext.getContext(false).getConfiguration().getAppender("EncryptedFileAppender")).stop(5, TimeUnit.SECONDS);

        List<Path> logs;
        try (Stream<Path> files = Files.list(dir)) {
            logs = files.collect(Collectors.toList());
        }
        assertEquals(1, logs.size());
        Path log = logs.get(0);
        assertTrue(log.getFileName().toString().matches("tws\\.\\d{8}\\.\\d{6}\\.ibgzenc"), log.toString());
        assertTrue(EncryptedFiles.isEncrypted(log));
        assertFalse(new String(Files.readAllBytes(log), StandardCharsets.ISO_8859_1).contains("log line"));

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (InputStream in = Files.newInputStream(log)) {
            EncryptedFiles.decrypt(in, plain, key);
        }
        assertTrue(plain.toString(StandardCharsets.UTF_8).matches("(?s).* INFO .*log line for the encrypted file\\s*"), plain.toString(StandardCharsets.UTF_8));
    }

    @Test
    void theLaunchersLogInADirectoryWithADotRollsOverBesideItself(@TempDir Path dir) {
        File log = dir.resolve("jts.settings").resolve("launcher.log").toFile();
        LogConfig.reconfigure();
        LogConfig.setLauncherLogFile(log);
        RollingFileAppender appender = LoggerContext.getContext(false).getConfiguration().getAppender("RollingFileAppender");
        assertEquals(new File(log.getParentFile(), "launcher.%d{yyyyMMdd}.log").getPath(), appender.getFilePattern());
        LogConfig.removeRollingFileAppender();
    }
}
