/*
 * Prepares a client login run: it turns the launch arguments and the ini settings into one
 * settings object, sets up log files, resolves each user's settings directory and reads or creates
 * a per-machine hardware id. parseArguments is the entry point, and its steps run in a fixed
 * order. It builds the settings, loads the ini into the singleton instance, copies communication
 * and logon flags, builds the shared session bundle and finally checks any API port override,
 * ending the process on fatal setup errors. The static fields session, connection, instance and
 * executionFlag are shared by every caller, and many branches depend on whether
 * LoginSession.getPendingArgs() returns null. A user directory has a short name from
 * UserNameEncoder and a long name from hashName, and the directory helpers pick between them and
 * move data from the short one to the long one.
 */
package obtator.jclient.login;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.autoupdate.InstallerType;
import obtator.jauthentication.UserNameEncoder;
import obtator.jclient.AdInfoParser;
import obtator.ji18n.Messages;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jsetting.IniValueReader;
import obtator.jutils.MessageDialogs;
import obtator.jutils.StringUtils;
import obtator.jutils.StreamUtils;
import obtator.jutils.Logs;
import obtator.jutils.logging.LogFileType;
import obtator.trader.common.url.WebRegionMgr;

/**
 * Bootstraps the login: settings, logging, user directories and the hardware id.
 */
public class LoginLauncher {
    /**
     * Log4j's no-argument getLogger names the logger after the calling class, so this logger and
     * the one below share a name, whatever the field name suggests.
     */
    private static Logger rootLogger = LogManager.getLogger();
    /**
     * hashName returns this marker instead of a digest when hashing throws, so callers can tell a
     * failed hash from a real one.
     */
    public static final String obfuscationErrorMarker = "_obfuscation_error_";

    private static final Logger logger = LogManager.getLogger(LoginLauncher.class);
    /**
     * Base folder of the id file on Windows, and its fallback elsewhere when blankProperty is
     * empty.
     */
    private static final String userHome = System.getProperty("user.home");
    // Read through the Properties table: System.getProperty throws for a blank key, which would stop the class from loading.
    private static final String blankProperty = System.getProperties().getProperty("");
    private static final String hwidFileName = "hwid";
    private static final String pacingSection = "Pacing";
    /**
     * Written only by setReady and read only by isExecutionFlag; nothing else in this class acts
     * on it.
     */
    private static boolean executionFlag;

    /**
     * Keys for the ini lookups in applyCommunicationSettings and applyLogonSettings; the two
     * pacing keys are read from the pacingSection section.
     */
    private static final String deepDataDebugKey = "DeepDataDebug";
    private static final String histogramDebugKey = "HistogramDebug";
    private static final String emptyKey = "";
    private static final String msgsPerSliceKey = "MsgsPerSlice";
    private static final String timeSliceKey = "TimeSlice";
    private static final String delayedDirectRouteKey = "delayedDirectRoute";
    /**
     * Inclusive bounds for an API port override; checkApiPort rejects anything outside 1024..65535
     * before it tries to bind.
     */
    public static final int minApiPort = 1024;
    public static final int maxApiPort = 65535;

    /**
     * Created by parseArguments only when there are no pending args, so getSession may return null
     * and storeAnswer checks for that.
     */
    private static LoginContextBundle session;

    /** The full path to the identifier file */
    private static final String hwidFilePath = StringUtils.isWindows() ? userHome + StreamUtils.fileSeparator + hwidFileName
            : StringUtils.isNotEmpty(blankProperty) ?
            blankProperty + StreamUtils.fileSeparator + "." + hwidFileName
            : userHome + StreamUtils.fileSeparator + "." + hwidFileName;
    private static final String blankText = "";
    /**
     * Ids shorter than this are left-padded with zeros by padId; valid ids have exactly this
     * length.
     */
    protected static final int minIdLength = 8;

    /**
     * Set by parseArguments right after the ini file is loaded; getInstance returns null before
     * that.
     */
    private static LoginLauncher instance;
    private final JtsIniSettings settings;
    /**
     * Filled lazily by getId; once set it is never reread from the file.
     */
    private String id;

    private LoginLauncher(JtsIniSettings settings) {
        this.settings = settings;
    }

    /** The launcher of this run, made when the arguments are parsed. */
    public static LoginLauncher getInstance() {
        return instance;
    }

    /** The jts.ini settings the launch loaded. */
    public JtsIniSettings getSettings() {
        return this.settings;
    }

    /** This machine's hardware id, read once. */
    public synchronized String getId() {
        // The method is synchronized, so concurrent first calls read the file only once. A failed
        // read yields an empty string, which is non-null, so that result is cached and not
        // retried.
        if (this.id == null) {
            this.id = getHardwareId();
        }
        return this.id;
    }

    /** The security mode a connect request announces: secure when jts.ini asks for SSL. */
    public obtator.jauthentication.SecurityMode getSecurityMode() {
        return this.settings.getFlag("Logon", "UseSSL") ? obtator.jauthentication.SecurityMode.SECURE
                : obtator.jauthentication.SecurityMode.DEFAULT_MODE;
    }

    public static LoginContextBundle getSession() {
        return session;
    }

    /** Runs next once the misc URLs are known: at once when they are cached, else after the request. */
    public static void requestMiscUrls(Runnable next) {
        obtator.trader.common.url.MiscUrl.requestMiscUrlsThen(next);
    }

    /** The key a user's entries in jts.ini are kept under: the hashed name. */
    public static String toUserKey(String userName) {
        // Hashes the name exactly as given. getUserHash normalizes it first, so the two keys can
        // differ for a name that normalization changes.
        return hashName(userName);
    }

    /** The hash that marks a stored answer as this user's. */
    public static String getUserHash(String userName) {
        return hashName(LoginSession.normalizeUsername(userName));
    }

    /** The name of the user's directory, or null while the user has none on this machine. */
    public static String getUserContextId(String userName) {
        // The name comes from getUserDirName, so it is the long or short form, whichever
        // useLongConfigName picks.
        return userDirExists(userName) ? getUserDirName(userName) : null;
    }

    /** The settings folder name of the user: the one jts.ini maps the user to, else the user's directory. */
    public static String getSettingsName(String userName) {
        String dir = JtsIniSettings.getUserDirectory(userName);
        // A non-empty mapping in the ini file wins; otherwise the result falls back to the user's
        // own directory name, which can still be null.
        return StringUtils.isNotEmpty(dir) ? dir : getUserContextId(userName);
    }

    public static String encodeUser(String userName) {
        return UserNameEncoder.encode(userName);
    }

    /** Keeps the consent answer with the launch arguments and in the log. */
    public static void storeAnswer(String answer) {
        // The answer is always logged, but it is stored only once parseArguments has created the
        // session.
        logger.info("Consent answer: {}", answer);
        if (session != null) {
            session.getProperties().setProperty(JtsIniSettings.gdprQuestionKey, answer);
        }
    }

    public static void setReady(boolean flag) {
        executionFlag = flag;
    }

    public static boolean isExecutionFlag() {
        return executionFlag;
    }

    // user directory with the short name
    public static String getShortDirPath(String userName) {
        return AppSettings.getSettingsDir() + UserNameEncoder.encode(userName) + StreamUtils.fileSeparator;
    }

    /**
     * Runs inline when there are pending args or the caller is already on the event thread;
     * otherwise it queues the task, so callers cannot assume it has finished on return.
     */
    public static void runOnEdt(final Runnable runnable) {
        // Execute in the EDT, if necessary with the use of invoke later
        if (LoginSession.getPendingArgs() != null || javax.swing.SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            javax.swing.SwingUtilities.invokeLater(runnable);
        }
    }

    public static LoginContextBundle parseArguments(String[] args) {
        // Registered first, before the i18n and settings setup that follows.
        StringUtils.register(new ContextClassLoaderFixer());

        obtator.ji18n.Initializer.init();

        obtator.jutils.MouseClickTracker.install();

        // createSettings registers this object with StringUtils and AppSettings, so later static
        // lookups see the same settings.
        TwsLoginSettings settings = createSettings();
        PropertyHelper.initialize("");

        Properties props = obtator.jutils.StringUtil.parseProperties(args, "param");
        String[] pendingArgs = LoginSession.getPendingArgs();

        // The "param1" value picks the settings location mode. Only the first returned option is
        // used, so getAll must return at least one entry or indexing it throws.
        String mode = props.getProperty("param1");
        SettingsOption[] modeSettings = SettingsLocation.getAll(mode);
        String installDir = modeSettings[0].getPath();

        setInstallDir(settings, installDir);

        // The ini file is loaded before the singleton is created, so getInstance().getSettings()
        // is never null once this method has passed here.
        JtsIniSettings ini = loadIniSettings();
        instance = new LoginLauncher(ini);
        // Whether the ini file was found decides which branch applies logon settings further down.
        boolean useCookbook = ini.hasFile(JtsIniSettings.getFileName());

        // Communication flags go onto settings before logging is reconfigured and the log files
        // are prepared.
        applyCommunicationSettings(settings, ini, props);

        obtator.jutils.logging.config.LogConfig.reconfigure();

        initLogFiles(installDir);
        logger.info("" + installDir);

        PropertyHelper.initEnvironment(settings, ini, useCookbook);
        // A fresh settings directory gets its jts.ini here: the setters only write into a file that exists.
        ini.touchFile(JtsIniSettings.getFileName());

        // The overrides are gathered from the settings, the arguments and the ini values already
        // applied above.
        settings.setProperties(PropertyHelper.collectOverrides(settings, props, ini));
        obtator.feature.configure.language.LanguageSupport.initLocale(props);
        if (obtator.autorestart.AutoRestart.isActive()) {
            loadAutoRestart(settings);
        }

        // A null result means no controller mode is set and leaves the debug flag from
        // applyCommunicationSettings; a non-null value replaces it.
        Boolean isControllerMode = JtsIniSettings.getControllerMode(settings.getLogonInfo());

        if (pendingArgs == null) {
            if (isControllerMode != null) {
                settings.setDebug(isControllerMode);
            }

            // create session
            session = new LoginContextBundle(settings, ini, props);
            PropertyHelper.applySessionSettings(settings, useCookbook, ini, props);
        }

        if (pendingArgs == null) {
            TwsLoginSettings fileSettings;
            if (!useCookbook) {
                fileSettings = settings;
                // Without an ini file, invalid logon info shows an information dialog and ends the
                // process with status 0 before any logon settings are applied.
                if (pendingArgs == null && !fileSettings.getLogonInfo().isValid()) {
                    MessageDialogs.show(null, Messages.get("LoginFrame_Inf_3"),
                        JOptionPane.INFORMATION_MESSAGE, Messages.get("Settings_Error"), true);
                    System.exit(0);
                }
                applyLogonSettings(settings, props, ini);
                PropertyHelper.applyOptions(settings, modeSettings, ini);
                fileSettings = settings;
            } else {
                applyLogonSettings(settings, props, ini);
                PropertyHelper.applyOptions(settings, modeSettings, ini);
                fileSettings = settings;
            }
            // Both branches above leave fileSettings pointing at the same settings object, so this
            // update always sees the logon and option changes.
            PropertyHelper.updateSettings(fileSettings, ini, false);

            logJnlpParameters();
            logger.info("TWS installer version: {}", jclient.SystemProperties.getInstallerVersion());
        }

        InstallerType installerType = InstallerType.getInstance();
        // This first holds the installer-type check, which only controls the two log lines below.
        // It is then reused to hold whether the language resources loaded.
        boolean isGoodSettingsSetup = installerType.isInstall4jType();
        if (pendingArgs == null) {
            if (isGoodSettingsSetup) {
                Logs.info("TWS installer type: " + installerType.value());
                rootLogger.info("VM options file: {}", jclient.SystemProperties.getVmOptionsPath());
            }

            isGoodSettingsSetup = Messages.isLoaded();
        }

        if (pendingArgs == null) {
            // A failed language resource load is fatal: it is logged and the process exits with
            // status 0.
            if (!isGoodSettingsSetup) {
                Logs.severe("Error loading language resource file");
                System.exit(0);
            }
        } else {
            System.exit(isGoodSettingsSetup ? 1 : 0);
        }

        // check the API port
        checkApiPort();

        LoginContextBundle bundle = session;

        if (pendingArgs != null) {
            StringUtils.consume(new int[2]);
        }
        return bundle;
    }

    public static ServerConnection getConnection() {
        // Returns the connection made by openConnection, or null with a warning when none has been
        // opened yet.
        ServerConnection serverConnection = connection;
        if (LoginSession.getPendingArgs() == null) {
            if (serverConnection == null) {
                Logs.warn("you must first open socket via Connection.java");
            }
            serverConnection = connection;
        }

        return serverConnection;
    }

    /** An automatic restart (-Drestart=the user's directory) reads back the autorestart file written before it. */
    private static void loadAutoRestart(TwsLoginSettings settings) {
        // A failed read is logged and the login continues without a restart handler.
        try {
            settings.setRestartHandler(obtator.autorestart.AutoRestart.loadForLogin(jclient.SystemProperties.getRestart()));
        } catch (IOException e) {
            logger.error("Cannot read the auto-restart file", e);
        }
    }

    private static TwsLoginSettings createSettings() {
        TwsLoginSettings settings = new TwsLoginSettings();
        StringUtils.init(settings);
        AppSettings.init(settings);
        return settings;
    }

    private static JtsIniSettings loadIniSettings() {
        String settingsFile = JtsIniSettings.getFileName();
        JtsIniSettings ini = new JtsIniSettings();
        // This is a fresh instance loaded from the file; it becomes the launcher's settings in
        // parseArguments.
        ini.load(settingsFile);
        return ini;
    }

    /**
     * Set once by openConnection and read by getConnection.
     */
    private static ServerConnection connection;

    public static synchronized void openConnection(InetAddress inetAddress) {
        ServerConnection serverConnection = connection;
        // A connection is created only the first time. Later calls, even with another address,
        // keep the existing one.
        if (LoginSession.getPendingArgs() == null && serverConnection == null) {
            serverConnection = new ServerConnection(inetAddress);
        }
        // we can now setup the ServerConnection
        connection = serverConnection;
    }

    private static void setInstallDir(LoginSettings settings, String path) {
        PropertyHelper.setInstallDir(settings, path);
    }

    /**
     * Each debug-style flag is the ini value OR'd with a lowercase argument flag when there are no
     * pending args. An argument can therefore turn a flag on but never off: ini Debug=false plus a
     * "debug" argument gives true.
     */
    private static void applyCommunicationSettings(TwsLoginSettings settings, JtsIniSettings ini, Properties props) {
        boolean dbg = ini.getBoolean("Communication", "Debug", false);
        boolean internal = ini.getBoolean("Communication", "Internal", false);
        String[] pendingArgs = LoginSession.getPendingArgs();
        boolean beta = ini.getBoolean("Logon", "beta", false);
        boolean showRawString = ini.getBoolean("Logon", emptyKey, false);
        boolean internalAck = ini.getBoolean("Logon", "internalAck", false);
        boolean useCPT = ini.getBoolean("Communication", "useCMPositionTracking", false);
        String[] pendingArgs1 = pendingArgs;
        boolean enablePositionLogging = ini.getBoolean("Communication", "enablePositionLogging", false);
        boolean usePaperSubscription = ini.getBoolean(emptyKey, "paperSubscriptionManagement", false);
        boolean nsdbg = ini.getBoolean("Communication", "NsMsgDebug", false);
        // The raw ini string is resolved to a cookbook mode; the cookbook URL is passed on as
        // read, possibly null.
        WebRegionMgr.CookbookMode cbMode = WebRegionMgr.CookbookMode.resolve(ini.getString("Communication", "useCookbook"));
        String cbUrl = ini.getString("Communication", "cookbook");
        settings.setCookbookMode(cbMode);
        settings.setCookbookUrl(cbUrl);
        // debug flag
        boolean dbg_5 = dbg;
        if (pendingArgs1 == null) {
            dbg_5 = dbg || PropertyHelper.isFlagSet(props, "Debug".toLowerCase());
        }
        settings.setDebug(dbg_5);

        // nsmsg debug flag
        boolean nsdbg_10 = nsdbg;
        if (pendingArgs1 == null) {
            nsdbg_10 = nsdbg || PropertyHelper.isFlagSet(props, "NsMsgDebug".toLowerCase());
        }
        settings.setNsMsgDebug(nsdbg_10);

        settings.setInternal(internal);
        settings.setUseCmPositionTracking(useCPT);
        settings.setInternalAck(internalAck);
        settings.setPositionLogging(enablePositionLogging);

        boolean beta_14 = beta;
        if (pendingArgs1 == null) {
            beta_14 = beta || PropertyHelper.isFlagSet(props, "beta");
        }
        settings.setBeta(beta_14);

        // Stores the raw argument value under emptyKey as the launch argument, which may be null.
        settings.setLaunchArgument(props.getProperty(emptyKey));

        boolean showRawString_17 = showRawString;
        if (pendingArgs1 == null) {
            showRawString_17 = showRawString || PropertyHelper.isFlagSet(props, emptyKey);
        }
        settings.setShowRawString(showRawString_17);

        settings.setMode(props.getProperty("mode"));

        settings.setUiBinding(ini.getBoolean("Communication", "uibinding", false));

        // OnDemand SSL connection
        settings.setOnDemandSsl(ini.getBoolean("Communication", "OnDemandSSL", false));

        // These three logon values are read under lowercased key names and stored as strings.
        settings.setMaxUser(ini.getString("Logon", "maxUser".toLowerCase()));

        settings.setDemo(ini.getString("Logon", "demo".toLowerCase()));

        settings.setPassReset(ini.getString("Logon", "passReset".toLowerCase()));

        // entries of the "demo" section
        Map<String, obtator.jutils.StringPair2> demo_names = StringUtils.toPairMap((Map) ini.get("demo"));
        demo_names.forEach((k, v) -> addDemoEntry(settings, k, v));
        //these are the ui watchdog related values
        settings.setValue("uiLockCheckDelay", getSetting(props, "uiLockCheckDelay",
                new IniValueReader(ini, "", "uiLockCheckDelay", "")));
        settings.setValue("uiLockStartGrace", getSetting(props, "uiLockStartGrace",
                new IniValueReader(ini, "", "uiLockStartGrace", "")));
        settings.setValue("uiLockWindowGrace", getSetting(props, "uiLockWindowGrace",
                new IniValueReader(ini, "", "uiLockWindowGrace", "")));
        settings.setValue("uiKeepAliveTimeout", getSetting(props, "uiKeepAliveTimeout",
                new IniValueReader(ini, "", "uiKeepAliveTimeout", "")));
        //this is the SSL trust manager kill switch
        settings.setValue("disableSSLCustomTrustManager", getSetting(props,
                "disableSSLCustomTrustManager", new IniValueReader(ini, "Communication", "disableSSLCustomTrustManager", "")));
        settings.setValue("debugCloud", getSetting(props, "debugCloud",
                new IniValueReader(ini, "Communication", "debugCloud", "")));

        // Stored as the string "true" or "false" from the ini flag read above.
        settings.setValue("paperSubscriptionManagement", Boolean.toString(usePaperSubscription));
        boolean val5 = true;
        // Turns on both saving and loading of ini settings for the whole process before the
        // argument properties are applied.
        JtsIniSettings.setSaveEnabled(val5);
        JtsIniSettings.setLoadEnabled(val5);

        JtsIniSettings.applyProperties(props);
    }

    private static void applyLogonSettings(TwsLoginSettings settings, Properties props, JtsIniSettings ini) {
        // The server is chosen by PropertyHelper from the arguments and the ini file.
        settings.getLogonInfo().setServer(PropertyHelper.getServer(props, ini));
        String[] pendingArgs = LoginSession.getPendingArgs();

        //determine the ssl flag
        boolean isSecure = ini.getFlag("Logon", "UseSSL");
        settings.getLogonInfo().setUseSsl(isSecure);
        String[] pendingArgs1 = pendingArgs;

        //this is the number of steps displayed in logwindow.
        settings.setSteps(ini.getInt("Logon", "Steps", 60));

        //Determine TWS service debug setting

        boolean val0 = ini.getFlag("Communication", "ServiceDebug");
        // A true ini flag wins. Only a false one is replaced by the argument flag, and only when
        // there are no pending args.
        if (pendingArgs1 == null && !val0) {
            val0 = PropertyHelper.isFlagSet(props, "ServiceDebug".toLowerCase());
        }
        settings.setServiceDebug(val0);

        //Determine TWS single sign-on service debug setting
        boolean val0_66 = ini.getFlag("Communication", "ssoDebug");
        if (pendingArgs1 == null && !val0_66) {
            val0_66 = PropertyHelper.isFlagSet(props, "ssoDebug".toLowerCase());
        }
        settings.setSsoDebug(val0_66);

        //this setting enables deep marketdata  log messages
        settings.setDeepDataDebug(ini.getFlag("Communication", deepDataDebugKey));

        //this setting enables histogram log messages
        settings.setHistogramDebug(ini.getFlag("Communication", histogramDebugKey));

        settings.setExtraDebug(ini.getFlag("Communication", emptyKey));

        settings.setOutOfBandDebug(ini.getFlag("Communication", "OutOfBandDebug"));


        //this sets TWS to use the delayedDirect route
        settings.setDelayedDirectRoute(ini.getFlag("Communication", delayedDirectRouteKey));
        // Both pacing values default to 0 when the Pacing section lacks them; the time slice is
        // widened to long.
        settings.getLogonInfo().setTimeSlice((long) ini.getInt(pacingSection, timeSliceKey, 0));
        settings.getLogonInfo().setMsgsPerSlice(ini.getInt(pacingSection, msgsPerSliceKey, 0));

        settings.setStartupOption(ini.getStartupOption());

        settings.setDstWarning(ini.getDstWarning());

        // active directory
        settings.setAdInfo(AdInfoParser.parse(ini.getString("Logon", "dsaAdInfo")));
    }

    /**
     * Reads the hardware id from the id file, creating or regenerating the file when it is missing or invalid.
     */
    public static String getHardwareId() {
        // Any exception while creating, reading or writing the file is logged, and the method
        // returns an empty string instead of failing.
        String id = "";
        try {
            File file = new File(hwidFilePath);
            // On first run the file is created empty and then filled by writeId with a new id.
            if (!file.exists()) {
                file.createNewFile();
                id = generateId();
                writeId(id, file);
                return id;
            }

            // Read the key
            String obfuscatedKey = StringUtils.readFile(hwidFilePath);

            // A short stored id is left-padded in memory before validation. For example, "abc"
            // becomes "00000abc", and the file itself is not rewritten.
            if (obfuscatedKey.length() < minIdLength) {
                obfuscatedKey = padId(obfuscatedKey);
            }
            boolean valid = isValidId(obfuscatedKey);

            if (!valid) {
                // writeId marks the file read-only, so it is made writable again before delete,
                // and an id that fails validation is replaced with a new one.
                file.setWritable(true);
                file.delete();
                file.createNewFile();
                id = generateId();
                writeId(id, file);
                return id;
            }

            id = obfuscatedKey;

        } catch (Exception ex) {
            Logs.error("Err: can't create tws id file [" + hwidFilePath + "]", ex);
            id = "";
        }
        return id;

    }

    private static String generateId() {
        // The random value is seeded with the current time and written in hex, which gives 1 to 8
        // digits. Negative ints always give 8 digits; 0x1f gives "1f", which padId turns into
        // "0000001f".
        return padId(Integer.toHexString(new Random(System.currentTimeMillis()).nextInt()));
    }

    public static void writeId(String id, File file) throws FileNotFoundException, IOException {
        try {
            // Writes to hwidFilePath rather than to the file argument; in getHardwareId both name
            // the same file. The bytes use the platform default charset.
            FileOutputStream os = new FileOutputStream(hwidFilePath);
            os.write(id.getBytes());
            os.close();
            // The file is made read-only after writing, which is why getHardwareId calls
            // setWritable before it deletes one.
            file.setReadOnly();

            // Hide the file on win
            if (StringUtils.isWindows()) {
                // On Windows it starts the attrib command and does not wait for it to finish.
                Runtime.getRuntime().exec(new String[] { "attrib", "", hwidFilePath });
            }
        } catch (FileNotFoundException ex) {
            throw ex;
        }
    }

    /**
     * Ids of 8 or more characters are returned unchanged. Shorter ones get zeros in front up to
     * exactly 8, so "a3f" becomes "00000a3f".
     */
    protected static String padId(String id) {
        if (StringUtils.isEmpty(id)) {
            id = "";
        }
        String newId = id;

        //add 0's to get our length to 8
        if (newId.length() < minIdLength) {
            int zerosNeeded = minIdLength - newId.length();
            StringBuffer strBuf = new StringBuffer();
            int i = 0;
            while (i < zerosNeeded) {
                strBuf.append("0");
                i++;
            }
            newId = strBuf.append(newId).toString();
        }

        return newId;
    }

    /**
     * The jnlp.gendate property is logged when present and there are no pending args. Its absence
     * is reported only when LoginDebug is enabled.
     */
    private static void logJnlpParameters() {
        String logDebug = "jnlp.gendate";
        String[] pendingArgs = LoginSession.getPendingArgs();

        String jrnlGenDate = System.getProperty(logDebug);
        if (pendingArgs == null) {
            if (jrnlGenDate != null) {
                Logs.info("JNLP parameters: " + jrnlGenDate);
                return;
            }
        } else {
            Logs.info(jrnlGenDate);
        }
        if (LoginDebug.isEnabled()) {
            Logs.info("JNLP parameters are missing for property: " + logDebug);
        }
    }

    /**
     * A non-empty argument value wins. Otherwise the fallback reader supplies the value, and a
     * null reader with no pending args gives null.
     */
    private static String getSetting(Properties props, String name, IniValueReader fallback) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        String val = props.getProperty(name);
        String val_9 = val;
        if (StringUtils.isEmpty(val)) {
            IniValueReader fb = fallback;
            if (pendingArgs == null && fb == null) {
                return null;
            }
            val_9 = fallback.getStringValue();
        }

        return val_9;
    }

    private static void initLogFiles(String installDir) {
        // Both text logs in the install directory are prepared before the launcher log file is
        // registered.
        StreamUtils.prepareFile(StringUtils.joinPath(installDir, "log.txt"));
        StreamUtils.prepareFile(StringUtils.joinPath(installDir, "oldlog.txt"));

        LogFileType type = LogFileType.LAUNCHER;
        String prefix = type.logPrefix();
        String ext = type.logExtension();
        // The launcher log file is named from LogFileType's prefix and extension; whether it
        // already existed is passed to PropertyHelper.
        File installLogFile = new File(installDir, prefix + ext);
        boolean log403 = installLogFile.exists();
        obtator.jutils.logging.config.LogConfig.setLauncherLogFile(installLogFile);
        PropertyHelper.setLogState(emptyKey, log403);
        PropertyHelper.setLogDir(installDir);
    }

    // SHA-1 digest of the name, written as letters
    public static String hashName(String login) {
        String digest = "123";
        try {
            digest = "";
            byte[] hdbytes = login.getBytes();
            byte[] digestBytes = sha1(hdbytes);
            int i = 0;
            while (i < digestBytes.length) {
                digest += toLetters(digestBytes[i]);
                i++;
            }
        } catch (Exception ex) {
            digest = obfuscationErrorMarker;
        }
        return digest;
    }

    // Encodes each half of the byte as a letter from 'a' to 'p'
    private static String toLetters(byte b) {
        // Each nibble is masked to 0..15 after the shift, so negative bytes work too. The byte
        // 0x3C gives "dm", and -1 (0xFF) gives "pp".
        String hex = "";
        hex += (char) ('a' + (((b >> 4) & 15)));
        hex += (char) ('a' + (((b >> 0) & 15)));
        return hex;
    }

    private static byte[] sha1(byte[] input) throws Exception {
        String digestAlgorithm = "SHA-1";
        byte result[] = null;
        result = computeDigest(input, digestAlgorithm);
        return result;
    }

    /**
     * A new MessageDigest is made on each call, so concurrent hashing shares no digest state.
     */
    private static byte[] computeDigest(byte[] input, String digestAlgorithm)
            throws Exception {
        MessageDigest md = null;
        md = MessageDigest.getInstance(digestAlgorithm);
        byte result[] = md.digest(input);
        return result;
    }

    public static String getSettingsDir(LoginSession session) {
        return getUserDir(true, session);
    }

    /**
     * Resolves the logical user name first and then maps it to the full directory path with the
     * settings-dir prefix.
     */
    public static String getUserDir(boolean forSettings, LoginSession session) {
        String uName = getLogicalUserName(forSettings, session);

        uName = getUserDirPath(uName);
        return uName;
    }

    /**
     * With no pending args, a single-user session that has a settings user returns that name when
     * settings are wanted. Otherwise the result is the multi-user name or the plain user name.
     */
    private static String getLogicalUserName(boolean forSettings, LoginSession session) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        boolean mutliuser = session.isMultiUser();
        if (pendingArgs == null) {
            if (!mutliuser && forSettings && session.hasSettingsUser()) {
                return session.getSettingsUserName();
            }
            mutliuser = session.isMultiUser();
        }
        return mutliuser ? session.getMultiUserName() : session.getUserName();
    }

    /**
     * Returns the full path, with the settings directory in front and a trailing separator.
     * getUserDirName below makes the same long-or-short choice but returns only the bare name.
     */
    public static String getUserDirPath(String uName) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        String result;
        if (pendingArgs == null && useLongConfigName(uName)) {
            // long name
            result = getLongDir(uName, true);
        } else {
            // short name
            result = getShortDir(uName, true);
        }
        return result;
    }

    public static String getUserDirName(String uName) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        String result;
        if (pendingArgs == null && useLongConfigName(uName)) {
            // long name
            result = getLongDir(uName, false);
        } else {
            // short name
            result = getShortDir(uName, false);
        }
        return result;
    }

    /**
     * Gives the same name as getLogicalUserName with forSettings true.
     */
    private static String getLogicalName(LoginSession session) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        boolean mutliUser = session.isMultiUser();
        if (pendingArgs == null) {
            if (!mutliUser && session.hasSettingsUser()) {
                return session.getSettingsUserName();
            }
            mutliUser = session.isMultiUser();
        }
        return mutliUser ? session.getMultiUserName() : session.getUserName();
    }

    /*
     * Determine whether the long name should be used for the user directory:
     * not when only the short-named directory exists.
     */
    public static boolean useLongConfigName(String uName) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        boolean result = isDirectory(getShortDir(uName, true));
        boolean result_5 = result;
        if (pendingArgs == null) {
            if (result) {
                result_5 = isDirectory(getLongDir(uName, true));
                if (!result_5) {
                    logger.trace(String.format("useLongConfigName: uName=%s result=%s", uName, false));
                    return false;
                }
            }
            logger.trace(String.format("useLongConfigName: uName=%s result=%s", uName, true));
            result_5 = true;
        }
        return result_5;
    }

    /**
     * True only when the path exists and is a directory, checked with the file system at call
     * time.
     */
    public static boolean isDirectory(String userDir) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        File file = new File(userDir);
        boolean result = file.exists();
        boolean result_2 = result;
        if (pendingArgs == null) {
            if (!result) {
                result_2 = false;
            } else {
                result_2 = file.isDirectory();
            }
        }

        if (pendingArgs == null) {
            result_2 = result_2 || false;
        }

        return result_2;
    }

    /**
     * A failure while walking the tree is logged, not thrown, so callers carry on either way.
     */
    private static void deleteUserDir(String userDir) {
        if (isDirectory(userDir)) {
            File file = new File(userDir);
            file.delete();
            try {
                Path folder = Paths.get(file.getAbsolutePath());
                Files.walkFileTree(folder, new DeleteVisitor());
            } catch (IOException ex) {
                Logs.error("Failed to clean-up user's directory", ex);
            }
        }
    }


    public static boolean hasUserDir(LoginSession session) {
        String key = getLogicalName(session);
        return userDirExists(key);
    }

    /**
     * A null session gives false. A directory found for the session's logical name gives true.
     * Otherwise the short directory the ini file maps the account id to is checked, and a blank
     * mapping gives false.
     */
    public static boolean hasAnyUserDir(LoginSession session) {
        String[] args = LoginSession.getPendingArgs();
        boolean z = false;
        LoginSession session2 = session;
        if (args == null) {
            if (session2 == null) {
                return false;
            }
            session2 = session;
        }
        if (args == null) {
            if (hasUserDir(session2)) {
                z = true;
                if (args == null) {
                    return z;
                }
            }
            session2 = session;
        }
        String shortDirName = JtsIniSettings.getShortDirName(session2.getAccountId());
        boolean isBlank = Logs.isBlank(shortDirName);
        if (args != null) {
            return isBlank;
        }
        if (!isBlank) {
            z = isDirectory(new StringBuilder().append(AppSettings.getSettingsDir()).append(shortDirName).append(StreamUtils.fileSeparator).toString());
        }
        return z;
    }

    /**
     * Removes both the long-named and the short-named directory, since either may hold the user's
     * data.
     */
    public static void deleteUserDirs(String uName) {
        deleteUserDir(getLongDir(uName, true));
        deleteUserDir(getShortDir(uName, true));
    }

    /**
     * The long name is checked first and the short name second; either one existing gives true.
     */
    public static boolean userDirExists(String uName) {
        String[] args = LoginSession.getPendingArgs();
        boolean z = isDirectory(getLongDir(uName, true));
        boolean z2 = z;
        if (args == null) {
            if (!z) {
                z2 = isDirectory(getShortDir(uName, true));
                if (args == null && !z2) {
                    return false;
                }
            }
            z2 = true;
        }

        return z2;
    }

    /**
     * Validates the API port overridden by a system property and exits when it is invalid or already taken.
     */
    public static void checkApiPort() {
        String errMsg = null;
        Optional<Integer> portFound = jclient.SystemProperties.getApiPort();
        int port = 0;
        if (portFound.isPresent()) {
            port = portFound.get();
            if (port < minApiPort || port > maxApiPort) {
                errMsg = Messages.format("Invalid_api_port", String.valueOf(port),
                                    String.valueOf(minApiPort), String.valueOf(maxApiPort));
            } else {
                ServerSocket socket = null;
                boolean portAvailable = true;
                try {
                    // The test binds on all interfaces and closes the socket again in finally. Any
                    // bind failure counts as the port being taken.
                    socket = new ServerSocket(port);
                    socket.setReuseAddress(true);
                } catch (IOException ex) {
                    portAvailable = false;
                    rootLogger.catching(ex);
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            rootLogger.catching(ex);
                        }
                    }
                }
                if (!portAvailable) {
                    errMsg = Messages.format("Taken_api_port", String.valueOf(port));
                }
            }
            if (errMsg != null) {
                MessageDialogs.show(null, errMsg, JOptionPane.ERROR_MESSAGE,
                        Messages.get("Settings_Error"), true);
                // Both range and availability errors show a dialog and then end the process with
                // status -1.
                System.exit(-1);
            }
            rootLogger.info("The API port was overriden from the system property: {}", port);
            // The gateway's API options in jts.ini take the port; the other options stay as they are.
            JtsIniSettings ini = JtsIniSettings.getInstance();
            // The current API-only, write-debug and trusted-IP values are read back and passed
            // unchanged, so only the port changes.
            ini.setConnectionOptions(JtsIniSettings.getFileName(), ini.getBoolean(JtsIniSettings.ibGatewayKey, JtsIniSettings.apiOnlyKey),
                    port, ini.getBoolean(JtsIniSettings.ibGatewayKey, JtsIniSettings.writeDebugKey),
                    StringUtils.nullToEmpty(ini.getString(JtsIniSettings.ibGatewayKey, JtsIniSettings.trustedIpsKey)));
        }
    }


    /**
     * With the prefix this is the full path from getShortDirPath; without it, only the encoded
     * name.
     */
    public static String getShortDir(String uName, boolean addPrefix) {
        return addPrefix ? getShortDirPath(uName) : UserNameEncoder.encode(uName);
    }

    // computes the user dir with the long hashed name
    private static String getLongDir(String uName, boolean addPrefix) {
        String[] args = LoginSession.getPendingArgs();
        String substr = uName;
        if (args == null) {
            String prefix = emptyKey;
            if (!uName.startsWith(prefix)) {
                substr = uName;
            } else {
                substr = uName.substring(prefix.length());
            }
        } else {
            substr = uName.substring(emptyKey.length());
        }

        String uidHashed = hashName(substr);
        return addPrefix ? AppSettings.getSettingsDir() + uidHashed + StreamUtils.fileSeparator : uidHashed;
    }

    /**
     * Creates or renames the settings user directory and, when it has another name, the session user directory.
     */
    public static final void prepareUserDirectories(LoginSession session) {
        String[] pendingArgs = LoginSession.getPendingArgs();
        String srcSettingsDir = getLogicalUserName(true, session);

        try {
            createOrRenameToNewStyleUserDirectory(srcSettingsDir);
        } catch (Throwable ex) {
            logger.error("Exception in createOrRenameToNewStyleUserDirectory for settingsUserName", ex);
        }

        String srcSessionName = getLogicalUserName(false, session);
        // skip the session dir when there is no session name or it is the settings name
        boolean skipSessionCreation = StringUtils.isEmpty(srcSessionName);
        if (!skipSessionCreation && pendingArgs == null) {
            skipSessionCreation = StringUtils.isSame(srcSettingsDir, srcSessionName);
        }
        if (skipSessionCreation) {
            return;
        }
        logger.info("calling createOrRenameToNewStyleUserDirectory for UserDirUsage.SESSION");
        try {
            createOrRenameToNewStyleUserDirectory(srcSessionName);
        } catch (Throwable ex) {
            logger.error("Exception in createOrRenameToNewStyleUserDirectory for sessionUserName", ex);
        }
    }


    /**
     * If the new-style directory exists then use it.
     * Else if the old-style directory exists then rename it to the new name.
     * Else just create a new-style blank directory.
     * When both exist, the one with the newer data file gets the new name.
     */
    private static void createOrRenameToNewStyleUserDirectory(String srcSettingsDir) {
        String parentSettingsDirName = getLongDir(srcSettingsDir, true);
        File targetSettingsDir = new File(parentSettingsDirName);
        String[] args = LoginSession.getPendingArgs();
        String parentSettingsDirPath = targetSettingsDir.getPath();

        String userSettingsDirName = getShortDir(srcSettingsDir, true);
        File targetUserSettingsDir = new File(userSettingsDirName);
        String[] args1 = args;
        String userSettingsDirPath = targetUserSettingsDir.getPath();

        boolean targetSettingsDir_3 = targetSettingsDir.exists();
        if (args1 == null && targetSettingsDir_3) {
            targetSettingsDir_3 = targetSettingsDir.isDirectory();
        }

        boolean targetUserDir_3 = targetUserSettingsDir.exists();
        if (args1 == null && targetUserDir_3) {
            targetUserDir_3 = targetUserSettingsDir.isDirectory();
        }

        if (args1 == null) {
            if (!targetSettingsDir_3 && !targetUserDir_3) {
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: create newDir=%s", parentSettingsDirPath));
                targetSettingsDir.mkdirs();
                return;
            }
            if (targetSettingsDir_3 && !targetUserDir_3) {
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: no action: use existing newDir=%s", parentSettingsDirPath));
                return;
            }
            if (!targetSettingsDir_3) {
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: rename oldDir=%s to newDir=%s", userSettingsDirPath, parentSettingsDirPath));
                targetUserSettingsDir.renameTo(targetSettingsDir);
                return;
            }
        }

        // both directories exist
        long newDirTime = getDataFileTime(targetSettingsDir);
        long oldDirTime = getDataFileTime(targetUserSettingsDir);
        String badDirPath = parentSettingsDirPath + "";
        int comparison = Long.compare(oldDirTime, newDirTime);
        if (args1 == null) {
            // Only a strictly newer short directory replaces the long one; the old long directory
            // is first moved to the bad-directory path.
            if (comparison > 0) {
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: rename newDir=%s to newBadDir=%s", parentSettingsDirPath, badDirPath));
                targetSettingsDir.renameTo(new File(badDirPath));
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: rename oldDir=%s to newDir=%s", userSettingsDirPath, parentSettingsDirPath));
                targetUserSettingsDir.renameTo(new File(parentSettingsDirPath));
            } else {
                logger.info(String.format("createOrRenameToNewStyleUserDirectory: rename oldDir=%s to newBadDir=%s; use existing newDir=%s",
                        userSettingsDirPath, badDirPath, parentSettingsDirPath));
                targetUserSettingsDir.renameTo(new File(badDirPath));
            }
        }
    }

    // last modification time of the data file in the directory, 0 when it is missing
    private static long getDataFileTime(File dir) {
        String[] args = LoginSession.getPendingArgs();
        File monitorFile = new File(dir, "");
        boolean validMonitorFile = monitorFile.exists();
        if (args == null && validMonitorFile) {
            validMonitorFile = monitorFile.isFile();
        }

        return !validMonitorFile ? 0 : monitorFile.lastModified();
    }

    // an id is 8 characters long and matches the id pattern
    private static boolean isValidId(String strInput) {
        String[] args = LoginSession.getPendingArgs();
        int input_1 = strInput.length();
        if (args == null) {
            return input_1 == 8 && strInput.matches("");
        }

        return (input_1 & 1) != 0;
    }

    /*
     * Checks whether the name has the form <id|six two-character parts separated by ':' or '-'>
     */
    public static boolean isHardwareTaggedName(String username) {
        String[] args = LoginSession.getPendingArgs();
        if (args == null && username == null) {
            return false;
        }
        int strLen = username.length();
        if (args != null) {
            return (strLen & 1) != 0;
        }
        if (strLen >= 3 && username.charAt(0) == '<') {
            if (username.charAt(username.length() - 1) != '>') {
                return false;
            }

            String username_3 = username.substring(1, username.length() - 1);
            // StringTokenizer skips empty tokens, so repeated delimiters such as "a::b" never
            // produce empty parts; they just give fewer parts.
            StringTokenizer st = new StringTokenizer(username_3, "|");
            if (st.countTokens() < 2) {
                return false;
            }

            String token = st.nextToken();
            if (!isValidId(token)) {
                return false;
            }
            token = st.nextToken();

            if (token == null) {
                return false;
            }

            int tokenLen = token.length();
            if (tokenLen != 0) {
                st = new StringTokenizer(token, ":-");
                int count = st.countTokens();
                if (count != 6) {
                    return false;
                }
                while (st.hasMoreTokens()) {
                    String dst = st.nextToken();
                    if (dst.length() != 2 || !dst.matches("")) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The entry's name is ignored; only its converted second value is added to the demo users.
     */
    private static void addDemoEntry(TwsLoginSettings settings, String name, obtator.jutils.StringPair2 entry) {
        String converted = UserNameEncoder.convert(entry.getSecond());
        settings.getDemoUsers().add(converted);
    }

    /**
     * Package-private access to this class's logger for other classes in the package.
     */
    static Logger getLogger() {
        return logger;
    }
}
