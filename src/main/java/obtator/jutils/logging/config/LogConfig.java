/*
 * Builds and changes the Log4j setup at run time. reconfigure installs a debug or default
 * configuration factory and keeps the resulting LoggerContext. The add methods then attach
 * appenders to whatever configuration is current at the time of the call. Each appender is stored
 * under its class's simple name, so adding the same kind again replaces the earlier one. Appenders
 * built here with a layout share one pattern, and its ${instanceid:} placeholder is filled by
 * InstanceIdLookup from the instanceId held in this class. The methods that add, remove, start or
 * stop appenders are synchronized on the class.
 */
package obtator.jutils.logging.config;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.action.Action;
import org.apache.logging.log4j.core.appender.rolling.action.DeleteAction;
import org.apache.logging.log4j.core.appender.rolling.action.IfAccumulatedFileCount;
import org.apache.logging.log4j.core.appender.rolling.action.IfFileName;
import org.apache.logging.log4j.core.appender.rolling.action.PathCondition;
import org.apache.logging.log4j.core.appender.rolling.action.PathSortByModificationTime;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.core.util.ShutdownCallbackRegistry;
import org.apache.logging.log4j.spi.LoggerContextFactory;

import obtator.jsetting.AppSettings;
import obtator.jutils.IDiagnostics;
import obtator.jutils.StringUtils;
import obtator.jutils.logging.LogFileType;

public class LogConfig {
	/**
	 * %-5level pads the level to five characters. In ${instanceid:} the key after the colon is
	 * empty, and InstanceIdLookup ignores the key.
	 */
	private static final String pattern = "%date{yyyy-MM-dd HH:mm:ss.SSS} [${instanceid:}] %-5level [%t] - %msg%n%throwable";
	/**
	 * Inserted into rolled file names. Its smallest unit is the day, so the time-based policy with
	 * interval 1 rolls over daily.
	 */
	private static final String dateSuffixPattern = ".%d{yyyyMMdd}";
	/**
	 * Used both as the file-count limit of the delete action and as the rollover strategy's max.
	 */
	private static final int maxBackupFiles = 6;
	/**
	 * Set by reconfigure. It is initialized again on the next call before a new factory is
	 * installed.
	 */
	private static LoggerContext loggerContext;
	/**
	 * Null until set. InstanceIdLookup and the encrypted appender setup read it.
	 */
	private static String instanceId;

	static {
		// Log4j reads these properties when it creates its context factory, so they must be set
		// before that happens.
		System.setProperty("log4j.shutdownCallbackRegistry",
				TwsShutdownCallbackRegistry.class.getName());
		setInstanceId(null);
		System.setProperty("log4j.shutdownHookEnabled", "true");
	}

	private LogConfig() {
	}

	public static synchronized void reconfigure() {
		if (loggerContext != null) {
			loggerContext.initialize();
		}
		// Debug mode comes from the debug system property or AppSettings. See isDebugEnabled.
		ConfigurationFactory factory = isDebugEnabled()
				? new DebugConfigurationFactory()
				: new DefaultConfigurationFactory();
		ConfigurationFactory.setConfigurationFactory(factory);
		loggerContext = LoggerContext.getContext(false);
	}

	/**
	 * A null file is a no-op. A second call replaces the previous file appender under the same
	 * name.
	 */
	public static synchronized void addFileAppender(File logfile) {
		if (logfile == null) {
			return;
		}

		String name = FileAppender.class.getSimpleName();
		removeAppender2(name);

		Configuration cfg = currentConfiguration();
		// Appends to an existing file, flushes after each event, uses buffered I/O and ignores
		// appender errors.
		Appender appender = FileAppender.createAppender(
				logfile.getAbsolutePath(), "true", "false", name, "true",
				"true", "true", null, createPatternLayout(cfg), null, "false",
				null, cfg);
		// Started before it is attached, so it is ready for the first event routed to the root
		// logger.
		appender.start();

		cfg.addAppender(appender);
		LoggerConfig rootLogger = cfg.getRootLogger();
		// Level ALL in debug mode, otherwise INFO. The diagnostics and callback appenders always
		// use ALL.
		rootLogger.addAppender(appender,
				isDebugEnabled() ? Level.ALL : Level.INFO, null);
	}

	public static synchronized void addRollingFileAppender(File logFile) {
		if (logFile == null) {
			return;
		}
		// Drops any earlier rolling appender so that only one writes under this name.
		removeRollingFileAppender();

		Configuration cfg = currentConfiguration();
		Layout<? extends Serializable> layout = createPatternLayout(cfg);
		String name = RollingFileAppender.class.getSimpleName();
		Appender appender = createRollingFileAppender(name, logFile, layout,
				cfg);
		appender.start();

		cfg.addAppender(appender);
		LoggerConfig rootLogger = cfg.getRootLogger();
		rootLogger.addAppender(appender,
				isDebugEnabled() ? Level.ALL : Level.INFO, null);
	}

	/**
	 * The launcher's own log: written to the file, rolled over daily.
	 */
	public static synchronized void setLauncherLogFile(File logFile) {
		addRollingFileAppender(logFile);
	}

	public static synchronized void removeRollingFileAppender() {
		removeAppender2(RollingFileAppender.class.getSimpleName());
	}

	/**
	 * Each null argument throws NullPointerException with the given message. IOException can only
	 * come from the appender's constructor.
	 */
	public static synchronized void addEncryptedAppender(Path dir,
			LogFileType logFileType, String logKeyId, byte[] logKey)
					throws IOException {
		Objects.requireNonNull(dir, "dir is null");
		Objects.requireNonNull(logFileType, "logFileType is null");
		Objects.requireNonNull(logKeyId, "logKeyId is null");
		Objects.requireNonNull(logKey, "logKey is null");

		String name = EncryptedFileAppender.class.getSimpleName();
		removeAppender2(name);

		Configuration cfg = currentConfiguration();
		Layout<? extends Serializable> layout = createPatternLayout(cfg);
		Appender appender = new EncryptedFileAppender(name, layout, dir,
				logFileType, logKeyId, logKey);

		// Registered before start, so the appender is stopped at shutdown even if
		// stopEncryptedAppender is never called.
		registerShutdownHook(() -> stopAppender(appender));

		appender.start();

		cfg.addAppender(appender);
		LoggerConfig rootLogger = cfg.getRootLogger();
		rootLogger.addAppender(appender,
				isDebugEnabled() ? Level.ALL : Level.INFO, null);

		// When StringUtils.findInstanceTag returns null, a fixed instance id is set, and it then
		// appears in every log line through the lookup.
		if (StringUtils.findInstanceTag() == null) {
			setInstanceId("X02Wkb");
		}
	}

	public static synchronized void stopEncryptedAppender() {
		Configuration cfg = currentConfiguration();
		String name = EncryptedFileAppender.class.getSimpleName();
		Appender appender = cfg.getAppender(name);
		String instanceId = getInstanceId();
		if (appender == null) {
			return;
		}
		// The appender stays registered in the configuration and on the root logger after it is
		// stopped.
		appender.stop();
	}

	public static synchronized void startEncryptedAppender() {
		String instanceId = getInstanceId();
		Configuration cfg = currentConfiguration();
		String name = EncryptedFileAppender.class.getSimpleName();
		EncryptedFileAppender appender = (EncryptedFileAppender) cfg
				.getAppender(name);
		// No-op when addEncryptedAppender has not run against the current configuration.
		if (appender == null) {
			return;
		}
		appender.openLog();
	}

	public static synchronized void closeEncryptedAppender() {
		String instanceId = getInstanceId();
		Configuration cfg = currentConfiguration();
		String name = EncryptedFileAppender.class.getSimpleName();
		EncryptedFileAppender appender = (EncryptedFileAppender) cfg
				.getAppender(name);
		if (appender == null) {
			return;
		}
		appender.closeLog();
	}

	/**
	 * No layout is given and the level is ALL regardless of debug mode. A null diag is a no-op.
	 */
	public static synchronized void addDiagnosticsAppender(IDiagnostics diag) {
		if (diag == null) {
			return;
		}

		String name = DiagnosticsAppender.class.getSimpleName();
		removeAppender2(name);

		Configuration cfg = currentConfiguration();
		Appender appender = new DiagnosticsAppender(name, null, null, true,
				diag);
		appender.start();

		cfg.addAppender(appender);
		LoggerConfig rootLogger = cfg.getRootLogger();
		rootLogger.addAppender(appender, Level.ALL, null);
	}

	public static synchronized void addCallbackAppender(
			final LogMessageListener listener) {
		if (listener == null) {
			return;
		}

		// Replaces any earlier callback appender, so only the latest listener receives messages.
		String name = CallbackAppender.class.getSimpleName();
		removeAppender2(name);

		Configuration cfg = currentConfiguration();
		Layout<? extends Serializable> layout = createPatternLayout(cfg);
		Appender appender = new CallbackAppender(name, null, layout, true,
				listener);
		appender.start();

		cfg.addAppender(appender);
		LoggerConfig rootLogger = cfg.getRootLogger();
		rootLogger.addAppender(appender, Level.ALL, null);
	}

	public static Configuration buildConfiguration(String configName,
			Level level, Level statusLevel) {
		ConfigurationBuilder<?> builder = ConfigurationBuilderFactory
				.newConfigurationBuilder();
		// Only a root logger at the given level, with no appenders. Monitor interval 0 turns off
		// watching for configuration changes.
		return builder.setConfigurationName(configName)
				.add(builder.newRootLogger(level)).setMonitorInterval("0")
				.setStatusLevel(statusLevel).setVerbosity("disable").build();
	}

	public static Layout<? extends Serializable> createPatternLayout(
			Configuration cfg) {
		// The configuration is passed in so that ${...} lookups in the pattern are resolved
		// against it.
		return PatternLayout.newBuilder().withCharset(StandardCharsets.UTF_8)
				.withConfiguration(cfg).withPattern(pattern).build();
	}

	public static Appender createConsoleAppender(Configuration cfg) {
		return ConsoleAppender.newBuilder().setFollow(false)
				.setLayout(createPatternLayout(cfg)).setName(
						ConsoleAppender.class.getSimpleName())
				.setTarget(ConsoleAppender.Target.SYSTEM_OUT).build();
	}

	/**
	 * Example: for C:\logs\api.3.log the pattern becomes C:\logs\api.%d{yyyyMMdd}.3.log, the base
	 * name is api, and the delete regex is api\.[0-9]{8}\.3\.log.
	 */
	public static Appender createRollingFileAppender(String appenderName,
			File file, Layout<? extends Serializable> layout,
			Configuration cfg) {
		String instanceId = getInstanceId();
		String fileName = file.getAbsolutePath();
		String filePattern;
		// This is the first dot in the file name; a dot in a directory name is not used.
		int index = fileName.indexOf('.', fileName.lastIndexOf(File.separatorChar) + 1);
		if (index != -1) {
			/*
			 * convert filePattern C:\logs\javaapi\filename.3.log to
			 * C:\logs\javaapi\filename.%d{yyyyMMdd}.3.log
			 */
			StringBuilder sb = new StringBuilder();
			sb.append(fileName.substring(0, index));
			sb.append(dateSuffixPattern);
			sb.append(fileName.substring(index));
			filePattern = sb.toString();

			if (instanceId != null) {
				StringUtils.checkCodes(new int[5]);
			}
		} else {
			// No dot in the name: server gives server.%d{yyyyMMdd}, and the regex becomes
			// server\.[0-9]{8}.
			filePattern = fileName + dateSuffixPattern;
		}

		/*
		 * Trigger time-based file rollovers is only done when a log entry is
		 * appended
		 */
		TimeBasedTriggeringPolicy triggerPolicy = TimeBasedTriggeringPolicy
				.createPolicy("1", "true");
		// Everything from the first dot is stripped: "api.3.log" gives base "api".
		String baseName = file.getName().replaceFirst("[.].*$", "");
		/* Matches the rolled-over files named <base>.yyyyMMdd<rest of name> */
		String globPattern = baseName + "\\.[0-9]{8}"
				+ file.getName().substring(baseName.length()).replace(".", "\\.");
		// globPattern goes in the regex argument (the glob argument is null). The nested count
		// condition holds only for files past the first maxBackupFiles matches.
		IfFileName nameCondition = IfFileName.createNameCondition(null,
				globPattern,
				new PathCondition[] {

						IfAccumulatedFileCount.createFileCountCondition(
								maxBackupFiles) });

		// Looks only at files directly in the log's parent directory (depth 1), newest first. So
		// the seventh-newest matching backup and older ones are deleted at rollover.
		DeleteAction delAction = DeleteAction.createDeleteAction(
				file.getParent(), false, 1, false,
				new PathSortByModificationTime(true),
				new PathCondition[] { nameCondition }, null, cfg);
		Action[] customActions = new Action[] { delAction };
		DefaultRolloverStrategy rolloverStrategy = DefaultRolloverStrategy
				.createStrategy(String.valueOf(maxBackupFiles),
						"1", String.valueOf(maxBackupFiles),
						null, customActions, false, cfg);

		// Appends, uses buffered I/O with immediate flush, ignores errors and does not advertise.
		return RollingFileAppender.createAppender(fileName, filePattern,
				"true", appenderName, "true", null, "true", triggerPolicy,
				rolloverStrategy, layout,
				null, "true", "false", null, cfg);
	}

	private static boolean isDebugEnabled() {
		// Boolean.valueOf is true only for "true" in any case. An unset property gives false.
		return Boolean.valueOf(System.getProperty("debug"))
				|| AppSettings.getInstance().isDebug();
	}

	private static Configuration currentConfiguration() {
		// Read fresh on each call, so after reconfigure the appenders land in the new
		// configuration.
		return LoggerContext.getContext(false).getConfiguration();
	}

	/**
	 * Removes the appender from both the configuration's map and the root logger, then stops it.
	 * An unknown name is a no-op.
	 */
	private static synchronized void removeAppender2(String appenderName) {
		Configuration cfg = currentConfiguration();
		Appender appender = cfg.getAppender(appenderName);
		String instanceId = getInstanceId();
		/*
		 * Remove appender from config and root logger
		 */
		if (appender == null) {
			return;
		}
		cfg.getAppenders().remove(appenderName);
		cfg.getRootLogger().removeAppender(appenderName);
		appender.stop();
	}

	/**
	 * With no instance id set, the runnable goes to Log4j's factory if that is a
	 * ShutdownCallbackRegistry, and to a JVM shutdown hook thread otherwise.
	 */
	private static void registerShutdownHook(Runnable runnable) {
		LoggerContextFactory factory = LogManager.getFactory();
		String instanceId = getInstanceId();
		if ((instanceId != null) || (factory instanceof ShutdownCallbackRegistry)) {
			((ShutdownCallbackRegistry) factory)
					.addShutdownCallback(runnable);
			if (instanceId == null) {
				return;
			}
		}

		Runtime.getRuntime().addShutdownHook(new Thread(runnable));
	}

	private static void stopAppender(Appender appender) {
		appender.stop();
	}

	public static void setInstanceId(String instanceId) {
		LogConfig.instanceId = instanceId;
	}

	public static String getInstanceId() {
		return instanceId;
	}

}
