/*
 * Keeps jts.ini as an in-memory Hashtable of IniSection objects keyed by lower-cased section name,
 * and reads, writes and caches typed values from it. Loading parses "[section]" headers and
 * "key=value" lines into the table, and saving writes each section back and then refreshes a
 * static cache of entry keys that isSslEnabled consults. A lookup takes the file value first,
 * falls back to command-line overrides split into routing and non-routing sets, and hides qa-only
 * values unless qa mode is on. Many static getters load a fresh copy of the default file on each
 * call, while many setters queue their writes through runInBackground, which runs them one at a
 * time under FILE_LOCK. Many methods branch on the shared controlFlowKeys array, whose initial
 * non-null value selects the main branch.
 */
package obtator.jsetting;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import obtator.autoupdate.AutoUpdateSettings;
import obtator.feature.configupload.ConfigUploadItem;
import obtator.iserver.IServer;
import obtator.jauthentication.ByteUtils;
import obtator.jauthentication.TokenProtocol;
import obtator.jclient.AdInfoHolder;
import obtator.jclient.context.IApplicationContext;
import obtator.jclient.login.LinkEntries;
import obtator.jclient.login.LoginLauncher;
import obtator.jconnection.ConnectionEndpoint;
import obtator.jconnection.RecordComparator;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.ServerEndpoint;
import obtator.jconnection.SessionSocket;
import obtator.jutils.ArrayUtils;
import obtator.jutils.IniSection;
import obtator.jutils.Logs;
import obtator.jutils.NamedThread;
import obtator.jutils.ServerClock;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringPair2;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.UrlRegistry;
import obtator.trader.common.url.WebRegionMgr;

/**
 * Saves values in simple ini file.
 */
public class JtsIniSettings extends Hashtable<String, IniSection> {
    /**
     * Searched for in IOException messages by saveToFile and writeFileAfterGc to recognise a write
     * refused because the file is still mapped into memory, which leads to one retry after a
     * garbage collection.
     */
    private static final String userNameMappingErrorText = "(The requested operation cannot be performed on a file with a user-mapped section open)";

    public static final String iniFileName = "jts.ini";
    public static final String mainWindowWidthKey = "MainWindow.Width";
    public static final String mainWindowHeightKey = "MainWindow.Height";
    /**
     * Section read by getLongSetting and emptied of single keys by saveSetting.
     */
    private static final String settingsSection = "settings";
    /**
     * Added by toIbisKeyIfNeeded in IBIS mode to the keys listed in ibisSplitExcludedKeys, so
     * "os_titlebar" is read as "v_os_titlebar" there.
     */
    private static final String ibisPrefix = "v_";

    public static final String logonSection = "Logon";
    public static final String restartValue = "Restart";
    public static final String okValue = "OK";
    public static final String failedValue = "FAILED";

    public static final String useRemoteSettingsKey = "useRemoteSettings";
    public static final String s3storeKey = "s3store";
    private static final String colorPalletNameKey = "colorPalletName";
    private static final String tradingModeKey = "tradingMode";
    public static final String useSslKey = "UseSSL";
    public static final String localeKey = "Locale";
    private static final String osTitlebarKey = "os_titlebar";
    private static final String noBladeAccountKey = "no_blade_account";
    public static final String httpProxyHostKey = "HttpProxyHost";
    public static final String httpProxyPortKey = "HttpProxyPort";
    public static final String noInternetKey = "NoInternet";
    private static final String displayedProxyMsgKey = "displayedproxymsg";
    public static final String menuFontKey = "menuFont";
    public static final String timeZoneKey = "TimeZone";
    public static final String lastDemoLogonKey = "LastDemoLogon";
    public static final String internalAckKey = "internalAck";
    public static final String lastWarningKey = "LastWarning";
    public static final String individualKey = "Individual";
    public static final String rejectedTimeZonesKey = "RejectedTimeZones";
    public static final String testSecureConnectKey = "TestSecureConnect";
    public static final String ctciAutoEncryptKey = "ctciAutoEncrypt";
    public static final String liveTvKey = "liveTV";
    public static final String modernUiKey = "modern_ui";
    public static final String fakeAutoRestartKey = "fakeAutoRestart";
    public static final String beeEnabledKey = "beeEnabled";
    public static final String beeEntriesKey = "beeEntries";
    private static final String ibkrBrandingKey = "ibkrBranding";
    /**
     * Values of Logon/ibkrBranding: writeBranding stores one of them, and isProBranding and
     * isLiteBranding compare against them ignoring case.
     */
    private static final String proValue = "pro";
    private static final String liteValue = "lite";
    public static final String dsaAdInfoKey = "dsaAdInfo";

    public static final String communicationSection = "Communication";
    public static final String regionKey = "Region";
    public static final String peerKey = "Peer";
    public static final String secondFactorKey = "2ndFactor";

    public static final String uiSection = "UI";
    public static final String localPortKey = "LocalPort";

    public static final String internalKey = "Internal";
    public static final String useCmPositionTrackingKey = "useCMPositionTracking";
    public static final String enablePositionLoggingKey = "enablePositionLogging";
    public static final String debugKey = "Debug";
    public static final String nsMsgDebugKey = "NsMsgDebug";
    public static final String serviceDebugKey = "ServiceDebug";
    public static final String outOfBandDebugKey = "OutOfBandDebug";
    public static final String ssoDebugKey = "ssoDebug";

    public static final String betaValue = "beta";
    public static final String qaValue = "qa";
    /**
     * Evaluates to "qa_". resolveQaValue hides any key starting with it (in any case) and every
     * key of the "qa" section unless qa mode is enabled.
     */
    public static final String qaPrefix = qaValue + '_';

    public static final String uiBindingKey = "uibinding";
    public static final String onDemandSslKey = "OnDemandSSL";
    public static final String settingsDirKey = "SettingsDir";
    public static final String colorPalletNameAltKey = "ColorPalletName";
    public static final String checkVersionKey = "CheckVersion";
    public static final String suppressUpgradeKey = "suppress_upgrade";
    public static final String stepsKey = "Steps";
    public static final String languageKey = "language";
    public static final String checkDestroyedEcKey = "checkDestroyedEC";
    public static final String authTimeoutKey = "auth_timeout";
    public static final String disableSslCustomTrustManagerKey = "disableSSLCustomTrustManager";
    public static final String debugCloudKey = "debugCloud";
    public static final String fontSizeKey = "FontSize";
    public static final String maxUserKey = "maxUser";
    public static final String demoKey = "demo";
    public static final String gdprQuestionKey = "GDPRQuestion";
    public static final String passResetKey = "passReset";
    public static final String useCookbookKey = "useCookbook";
    public static final String cookbookKey = "cookbook";
    public static final String lanKey = "lan";

    public static final String ibGatewayKey = "IBGateway";
    public static final String remoteHostOrderRoutingKey = "RemoteHostOrderRouting";
    public static final String remotePortOrderRoutingKey = "RemotePortOrderRouting";
    public static final String localServerPortKey = "LocalServerPort";
    public static final String localApiPortKey = "LocalApiPort";
    public static final String writeDebugKey = "WriteDebug";
    public static final String trustedIpsKey = "TrustedIPs";
    public static final String apiOnlyKey = "ApiOnly";
    public static final String paperSubscriptionManagementKey = "paperSubscriptionManagement";
    public static final String uiLockCheckDelayKey = "uiLockCheckDelay";
    public static final String uiLockStartGraceKey = "uiLockStartGrace";
    public static final String uiLockWindowGraceKey = "uiLockWindowGrace";
    public static final String ignoreUserBookKey = "ignoreUserBook";
    public static final String uiKeepAliveTimeoutKey = "uiKeepAliveTimeout";

    /**
     * Logon key whose value holds the per-server SSL records parsed by getSupportedSsl and
     * isSslLastUsed.
     */
    private static final String supportsSslKey = "SupportsSSL";

    /**
     * Only these three keys are rewritten by toIbisKeyIfNeeded. Any other key passed there comes
     * back unchanged, with a warning logged.
     */
    public static final String[] ibisSplitExcludedKeys = new String[]{colorPalletNameKey, osTitlebarKey, useRemoteSettingsKey};
    public static final String linuxBrowserKey = "linux_browser";
    public static final String winBrowserKey = "win_browser";
    public static final String macBrowserKey = "mac_browser";
    private static final String autoRestartKey = "AutoRestart";
    private static final String startupOptionKey = "startupOption";
    private static final String paperUserKey = "paperuser";
    /**
     * Section names used by loadOverrides to choose which override properties are kept; "Routing"
     * properties go into their own set.
     */
    public static final String pacingSection = "Pacing";
    public static final String routingSection = "Routing";
    public static final String browserSection = "browser";
    private static final String nsSection = "ns";


    /**
     * Control characters 0x1E and 0x1D. loadTokens reads data as the record-separated token format
     * when 0x1E appears after the first character, splitting groups on 0x1D and fields on 0x1E.
     */
    public static final String recordSeparator = new String(new char[]{0x1E});
    public static final String groupSeparator = new String(new char[]{0x1D});
    /**
     * Field and record delimiters of the multi-value strings in SupportsSSL, UserNameToDirectory
     * and 2ndFactor; RejectedTimeZones uses only the comma.
     */
    private static final String commaSeparator = ",";
    private static final String semicolonSeparator = ";";
    private static final String emptyString = "";

    private static final int zeroValue = 0;
    private static final boolean disabledFlag = false;
    private static final String oneString = "1";
    /**
     * Values of Logon/tradingMode; getTradingMode falls back to one of them when the key is
     * absent.
     */
    public static final String liveTradingMode = "l";
    public static final String paperTradingMode = "p";
    public static final String mutualFundTestingKey = "mutualFundTesting";
    /**
     * Logon key holding "userKey,directory;" records, searched by findUserDirectory.
     */
    private static final String userNameToDirectoryKey = "UserNameToDirectory";

    /**
     * Process-wide flag set and read only through setSessionFlag and getSessionFlag; it is never
     * written to the file.
     */
    private static boolean sessionFlag = false;
    private static final int oneValue = 1;

    /**
     * Static and shared by every instance. Only rebuildSslCache writes to it, and only by adding
     * true entries, so keys accumulate for the life of the process.
     */
    private static final Map<String, Boolean> sslSupportCache = new HashMap<>();

    /**
     * Filled by loadOverrides with upper-cased "SECTION.KEY" names. Each boolean, when true, makes
     * isOverrideEnabled turn off the matching set.
     */
    private static Properties nonRoutingProperties;
    private static boolean nonRoutingOverride;
    private static Properties routingProperties;
    private static boolean routingOverride;

    /**
     * Set only by findIniFile, and only when the default file exists; null until then.
     */
    private static String iniFilePath = null;

    /**
     * Starts as a non-null one-element array. Every branch below that tests keys != null therefore
     * runs by default, until setControlFlowKeys stores null.
     */
    private static StringUtils[] controlFlowKeys = new StringUtils[1];

    /**
     * True only when region is a key in sslSupportCache. That cache holds entry names from every
     * section of each file this process has saved, so before any save the result is false.
     */
    public static boolean isSslEnabled(String region) {
        StringUtils[] keys = getControlFlowKeys();
        boolean enabled = sslSupportCache.containsKey(region);
        if (keys != null) {
            enabled = enabled ? sslSupportCache.get(region) : false;
        }
        return enabled;
    }

    /**
     * Walks every entry of every section and records its key name with the value true. When the
     * array is null, only the first entry of each section is recorded.
     */
    private void rebuildSslCache() {
        StringUtils[] keys = getControlFlowKeys();
        Iterator iterator = this.values().iterator();
        while (iterator.hasNext()) {
            Enumeration entries = ((IniSection) iterator.next()).elements();
            while (true) {
                if (!entries.hasMoreElements()) {
                    if (keys == null) {
                        return;
                    }
                    break;
                }
                StringPair2 entry = (StringPair2) entries.nextElement();
                sslSupportCache.put(entry.getFirst(), true);
                if (keys == null) {
                    break;
                }
            }
        }
    }

    /**
     * The value AppSettings holds under "jts.ini". Every read and write without an explicit path
     * uses it as the file path, and getInstance reloads when it changes.
     */
    public static String getDefaultIniPath() {
        return AppSettings.getValue("jts.ini");
    }

    /**
     * With the array set, the result is true only when iniFilePath is non-empty and differs from
     * the current default path.
     */
    public static boolean isIniFileReady() {
        StringUtils[] keys = getControlFlowKeys();
        String path = getIniFilePath();
        boolean defaultOverride = StringUtils.isNotEmpty(path);
        if (keys != null) {
            if (!defaultOverride) {
                return false;
            }
            // findIniFile stores the default path itself, so right after it finds the file this
            // comparison matches and the method returns false.
            defaultOverride = StringUtils.areEqual(getDefaultIniPath(), path);
        }
        if (keys == null) {
            return defaultOverride;
        }
        return (!defaultOverride);
    }

    /**
     * A missing file leaves iniFilePath as it was. Failures, such as getDefaultIniPath returning
     * null, are logged and not rethrown.
     */
    public static void findIniFile() {
        try {
            String iniPath = getDefaultIniPath();
            if (new File(iniPath).exists()) {
                iniFilePath = iniPath;
            }
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
        }
    }

    /** Writes the given settings to jts.ini, in the background. */
    public static void apply(JtsIniSettings settings) {
        // The lambda keeps a reference to settings, so the table is written as it stands when the
        // queued task runs, including changes made after this call.
        runInBackground(() -> saveFile(settings, getDefaultIniPath()));
    }

    public static String getIniFilePath() {
        return iniFilePath;
    }

    /**
     * The setters below pass their file writes to this helper instead of writing themselves. A
     * read made right after a setter may still see the old value. The writes run one at a time,
     * so one's load never reads a file another is still writing.
     */
    private static void runInBackground(Runnable p) {
        // Only tasks passed through here take FILE_LOCK. setValueInFile, removeValueFromFile and
        // the token methods write without it when called directly.
        StringUtils.runAsync(() -> { synchronized (FILE_LOCK) { p.run(); } });
    }

    /**
     * Static monitor created at class initialisation, before any queued task can run, so declaring
     * it after runInBackground is harmless.
     */
    private static final Object FILE_LOCK = new Object();

    /**
     * With the array set, an empty file is created only when none exists, and an existing file is
     * never truncated. An IOException is logged and not thrown.
     */
    public void touchFile(String fileName) {
        try {
            StringUtils[] keys = getControlFlowKeys();
            boolean exists = StreamUtils.fileExists(fileName);
            if ((keys == null) || exists) {
                return;
            }
            File f = new File(fileName);
            f.createNewFile();
        } catch (IOException ioe) {
            Logs.logError("Touch file " + fileName + " failed", ioe);
        }

    }

    /**
     * Passes returnOnNotExists as true, so a missing file is logged unless quiet mode is on.
     */
    public boolean load(String fileName) {
        return loadFromFile(fileName, true);
    }

    /**
     * Replaces the table with the parsed file and returns true only when the file was read. In UI
     * mode, or when the file is missing or unreadable, it returns false.
     */
    public boolean loadFromFile(String fileName, boolean returnOnNotExists) {
        try {
            StringUtils[] keys = getControlFlowKeys();
            // In UI mode the method returns before clear(), so the table keeps whatever it held
            // and nothing is read.
            boolean determinant = IServer.getInstance().isUiMode();
            if (keys != null) {
                if (determinant) {
                    return false;
                }
                // The table is emptied before the existence check, so loading a missing file
                // leaves it empty.
                clear();
                determinant = StreamUtils.fileExists(fileName);
            }
            if (keys != null) {
                if (determinant) {
                    BufferedReader br = new BufferedReader(new FileReader(fileName));
                    String line;
                    IniSection section = null;

                    while ((line = br.readLine()) != null) {
                        if (line.length() == 0) {
                            continue;
                        }
                        if (line.charAt(0) == '[') {
                            // Takes the text between the first and last characters and trims it,
                            // so "[ Logon ]" gives "Logon". Because put lower-cases the key, a
                            // repeated header replaces the earlier section with a new, empty one.
                            String sectionName = line.substring(1, line.length() - 1).trim();
                            section = new IniSection(sectionName);
                            put(sectionName, section);
                            continue;
                        }
                        if (section != null) {
                            // Splits at the first '=', so "a=b=c" stores key "a" with value "b=c".
                            // A line inside a section that has no '=' is dropped without logging.
                            int pos = line.indexOf('=');
                            if (pos != -1) {
                                section.setValue(line.substring(0, pos).trim(), line.substring(pos + 1).trim());
                            }
                            continue;
                        }
                        // Non-empty lines that appear before the first header are logged and
                        // skipped.
                        Logs.logInfoMessage("Data not in section ignored");
                    }
                    br.close();
                    return true;
                }
                // For a missing file, returnOnNotExists only decides whether the absence is
                // logged; the method returns false either way.
                determinant = returnOnNotExists;
            }
            if (keys == null) {
                return determinant;
            }
            if (determinant) {
                if (!StringUtils.isQuietMode()) {
                    Logs.logInfoMessage("The file " + fileName + " does not exist");
                }
            }
            return false;
        } catch (IOException ioe) {
            Logs.logError("Read file " + fileName + " failed", ioe);
            return false;
        }
    }

    /**
     * Truncates the file and writes each section through IniSection.writeTo in Hashtable iteration
     * order, which is unspecified, so section order on disk can change between saves. Returns true
     * on success.
     */
    private boolean saveToFile(String fileName) {
        StringUtils[] keys = getControlFlowKeys();
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(fileName);
            Iterator iterator = this.values().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // The SSL cache is refreshed only after every section has been written.
                    rebuildSslCache();
                    break;
                }
                IniSection section = (IniSection) iterator.next();
                section.writeTo(fileOut);
                if (keys == null) {
                    break;
                }
            }
            return true;
        } catch (IOException ioe) {
            // Only a FileNotFoundException whose message contains the mapped-section text gets the
            // retry; any other failure is logged and returns false.
            boolean handled = ioe instanceof FileNotFoundException;
            if (keys == null) {
                return handled;
            }
            if (handled) {
                String message = ioe.getMessage();
                // the file is still memory-mapped; retry after a garbage collection
                if (StringUtils.isNotEmpty(message)
                        && (message.indexOf(userNameMappingErrorText) > 0)) {
                    return writeFileAfterGc(fileName);
                }
            }
            Logs.logError("Writing file " + fileName + " failed", ioe);
            return false;
        } finally {
            try {
                // With the array set, the stream is closed only when it was opened, so a failed
                // open does not lead to a NullPointerException here.
                if ((keys == null) || (fileOut != null)) {
                    fileOut.close();
                }
            } catch (Exception e) {
                Logs.logErrorThrowable(e);
            }
        }
    }

    /**
     * Second attempt at a write, used after saveToFile failed because of a memory-mapped file. It
     * writes the same table once more. A second mapped-file failure adds an info line before the
     * error, and the result is false. Unlike saveToFile, it does not refresh sslSupportCache.
     */
    private boolean writeFileAfterGc(String fileName) {
        StringUtils[] keys = getControlFlowKeys();
        // Requests a collection so that an unreachable mapping of the file can be released before
        // the file is reopened for writing.
        System.gc();
        try {
            FileOutputStream fileOut = new FileOutputStream(fileName);
            Iterator iterator = this.values().iterator();
            while (iterator.hasNext()) {
                IniSection section = (IniSection) iterator.next();
                section.writeTo(fileOut);
                if (keys == null) {
                    return true;
                }
            }
            fileOut.close();
            return true;
        } catch (IOException ioe) {
            String message = ioe.getMessage();
            boolean hasMessage = StringUtils.isNotEmpty(message);
            if (keys == null) {
                return hasMessage;
            }
            if (hasMessage && (message.indexOf(userNameMappingErrorText) >= 0)) {
                Logs.logInfoMessage("Could not release the memory-map associated to the file.");
            }
            Logs.logError("Writing file " + fileName + " failed", ioe);
            return false;
        }
    }

    /**
     * Lower-cases the name, so "LOGON" and "Logon" find the same section. A null name throws
     * NullPointerException.
     */
    public IniSection getSection(String sectionName) {
        return super.get(sectionName.toLowerCase());
    }

    /**
     * load and getOrCreateSection insert through this override, so map keys stay lower-case while
     * the IniSection keeps the name as given.
     */
    @Override
    public IniSection put(String key, IniSection section) {
        return super.put(key.toLowerCase(), section);
    }

    /**
     * Missing or unparsable values give the default, so "12" returns 12 and "abc" or "" returns
     * defaultValue; a parse exception is swallowed rather than logged.
     */
    public int getInt(String sectionName, String keyName, int defaultValue) {
        StringUtils[] keys = getControlFlowKeys();
        try {
            String value = getValue(sectionName, keyName);
            if ((keys != null) && (value == null)) {
                return defaultValue;
            }
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same parsing as getInt, on a given string, for example "8" returns 8 and null or "x" returns
     * defaultValue.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        StringUtils[] keys = getControlFlowKeys();
        try {
            if ((keys != null) && (str == null)) {
                return defaultValue;
            }
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String sectionName, String keyName) {
        return getBooleanOrDefault(sectionName, keyName, false);
    }

    /**
     * A missing value gives defaultValue. Otherwise "1", or "true" in any case, gives true, and
     * every other value such as "0", "yes" or "" gives false. This is how both "true" from
     * setBoolean and a hand-written "1" read as set.
     */
    public boolean getBooleanOrDefault(String sectionName, String keyName, boolean defaultValue) {
        StringUtils[] keys = getControlFlowKeys();
        String value = getValue(sectionName, keyName);
        String expected = value;
        if (keys != null) {
            if (value == null) {
                return defaultValue;
            }
            expected = oneString;
        }
        boolean result = expected.equals(value);
        if ((keys != null) && (!result)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(value);
        }
        return result;
    }

    public String getStringOrDefault(String sectionName, String keyName, String defaultValue) {
        StringUtils[] keys = getControlFlowKeys();
        String value = getValue(sectionName, keyName);
        if ((keys != null) && (value == null)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * The file value wins, and an override is consulted only when the file has no such key. The qa
     * filter then applies to either source, so a qa key returns null outside qa mode whatever its
     * source.
     */
    public String getValue(String sectionName, String keyName) {
        StringUtils[] keys = getControlFlowKeys();
        IniSection section = getSection(sectionName);
        String result;
        if ((keys != null) && (section == null)) {
            result = null;
        } else {
            result = section.getValue(keyName);
        }
        if (keys != null) {
            if (result == null) {
                // An override such as LOGON.LOCALE is used here only when jts.ini lacks
                // Logon/Locale.
                result = getOverrideValue(sectionName, keyName);
            }
            result = resolveQaValue(sectionName, keyName, result);
        }
        return result;
    }

    /**
     * Unlike getValue, this uses the merged form from getMergedValue, so the result carries both
     * sources around a '|'.
     */
    public String getValueOrDefault(String sectionName, String keyName, String defaultValue) {
        StringUtils[] keys = getControlFlowKeys();
        String value = getMergedValue(sectionName, keyName);
        if ((keys != null) && (value == null)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Builds the upper-cased "SECTION.KEY" name, for example section "Logon" and key "Locale" give
     * "LOGON.LOCALE", and returns the matching override, or null when overrides are off for that
     * name or no set holds it.
     */
    public String getOverrideValue(String sectionName, String keyName) {
        String result = null;
        StringUtils[] keys = getControlFlowKeys();
        String key = (sectionName + "." + keyName).toUpperCase();
        if (isOverrideEnabled(key)) {
            Properties properties = routingProperties;
            if (keys != null) {
                // Names starting with "ROUTING" come only from routingProperties. The test has no
                // dot, so any section name beginning with "Routing" qualifies.
                if ((properties != null) && (key.startsWith(routingSection.toUpperCase()))) {
                    return routingProperties.getProperty(key);
                }
                properties = nonRoutingProperties;
            }
            if (properties != null) {
                String value = key;
                if (keys != null) {
                    // When routingProperties is null, a ROUTING name returns null instead of
                    // falling back to the non-routing set.
                    if (key.startsWith(routingSection.toUpperCase())) {
                        return result;
                    }
                    value = nonRoutingProperties.getProperty(key);
                }
                result = value;
            }
        }
        return result;
    }

    /**
     * Returns null only when both the file and the override lack the key. Otherwise it joins them
     * as "file|override", with null replaced by an empty string: file "x" with override "y" gives
     * "x|y", and file "x" alone gives "x|".
     */
    public String getMergedValue(String sectionName, String keyName) {
        StringUtils[] keys = getControlFlowKeys();
        IniSection section = getSection(sectionName);
        String inifileVal;
        if ((keys != null) && (section == null)) {
            inifileVal = null;
        } else {
            inifileVal = section.getValue(keyName);
        }
        String overrideVal = getOverrideValue(sectionName, keyName);
        String result = inifileVal;
        if (keys != null) {
            if ((inifileVal == null) && (overrideVal == null)) {
                result = null;
            } else {
                result = StringUtils.nullToEmpty(inifileVal) + "|" + StringUtils.nullToEmpty(overrideVal);
            }
        }
        return resolveQaValue(sectionName, keyName, result);
    }

    /**
     * With the array set, it returns result unchanged unless the key or section marks a qa-only
     * value while qa mode is disabled, in which case it returns null. A null result passes through
     * untouched.
     */
    private String resolveQaValue(String sectionName, String key, String result) {
        StringUtils[] keys = getControlFlowKeys();
        String ret = result;
        boolean enabled = StringUtils.getInstance().isQaEnabled();
        if ((keys != null) && (result != null)) {
            // qa settings are dropped unless qa mode is enabled
            boolean qaSetting = ((key != null) && (key.toLowerCase().startsWith(qaPrefix)))
                    || ((sectionName != null) && (qaValue.equals(sectionName.toLowerCase())));
            if (qaSetting && !enabled) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * With the array set, a missing section is created and stored, so the caller always gets a
     * non-null section. Saving afterwards writes the new section even if nothing was put in it.
     */
    public IniSection getOrCreateSection(String sectionName) {
        StringUtils[] keys = getControlFlowKeys();
        IniSection section = getSection(sectionName);
        if ((keys != null) && (section == null)) {
            section = new IniSection(sectionName);
            put(sectionName, section);
        }
        return section;
    }

    /**
     * Writes "true" or "false", which getBooleanOrDefault reads back through its case-insensitive
     * "true" check.
     */
    public void setBoolean(String sec, String key, boolean value) {
        setString(sec, key, Boolean.toString(value));
    }

    public void setInt(String sec, String key, int value) {
        setString(sec, key, Integer.toString(value));
    }


    /**
     * Changes only the in-memory table; nothing reaches disk until saveToFile runs.
     */
    public void setString(String sectionName, String keyName, String val) {
        getOrCreateSection(sectionName).setValue(keyName, val);
    }

    /**
     * With the array set, the key is written only when value differs from nowValue. When they are
     * equal, the key is removed, so the file holds only values that differ from nowValue.
     */
    private void setBooleanIfChanged(String sec, String key, boolean value, boolean nowValue) {
        StringUtils[] keys = getControlFlowKeys();
        if (keys != null) {
            if (value != nowValue) {
                setBoolean(sec, key, value);
            } else {
                removeKey(sec, key);
            }
        }
        if (keys != null) {
            return;
        }
        setBoolean(sec, key, value);
    }

    /**
     * Same rule as setBooleanIfChanged for ints: value 5 with nowValue 5 removes the key, while
     * value 6 stores "6".
     */
    private void setIntIfChanged(String sec, String key, int value, int nowValue) {
        StringUtils[] keys = getControlFlowKeys();
        if (keys != null) {
            if (value != nowValue) {
                setInt(sec, key, value);
            } else {
                removeKey(sec, key);
            }
        }
        if (keys != null) {
            return;
        }
        setInt(sec, key, value);
    }

    /**
     * Same rule for strings, compared with StringUtils.areEqual. Whether two nulls count as equal,
     * and so remove the key, depends on that method.
     */
    private void setStringIfChanged(String sec, String key, String val, String nowValue) {
        StringUtils[] keys = getControlFlowKeys();
        if (keys != null) {
            if (!StringUtils.areEqual(val, nowValue)) {
                setString(sec, key, val);
            } else {
                removeKey(sec, key);
            }
        }
        if (keys != null) {
            return;
        }
        setString(sec, key, val);
    }

    /**
     * Does nothing when the section is missing. The section itself stays, even if it becomes
     * empty.
     */
    private void removeKey(String sectionName, String keyName) {
        IniSection section = getSection(sectionName);
        if ((getControlFlowKeys() != null) && (section != null)) {
            section.removeEntry(keyName);
        }
    }

    /**
     * Each call reads the whole default file again. In UI mode, or when the file is missing, the
     * table is empty and defaultValue comes back.
     */
    public static int getIntFromFile(String sectionName, String keyName, int defaultValue) {
        try {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(getDefaultIniPath());
            return ini.getInt(sectionName, keyName, defaultValue);
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
            return defaultValue;
        }
    }

    public static String getStringFromFile(String sectionName, String keyName, String defaultValue) {
        try {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(getDefaultIniPath());
            return ini.getStringOrDefault(sectionName, keyName, defaultValue);
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
            return defaultValue;
        }
    }

    /**
     * A missing key makes Long.parseLong(null) throw, so it falls to defaultValue. Unlike
     * getIntFromFile, no failure is logged.
     */
    public static long getLongFromFile(String sectionName, String keyName, long defaultValue) {
        try {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(getDefaultIniPath());
            return Long.parseLong(ini.getValue(sectionName, keyName));
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * Any failure, including a missing file, reads as false.
     */
    public static boolean getBooleanFromFile(String sectionName, String keyName) {
        try {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(getDefaultIniPath());
            return ini.getBoolean(sectionName, keyName);
        } catch (Exception ignore) {
            return false;
        }
    }

    public static String getValueFromFile(String sectionName, String keyName, String defaultValue) {
        try {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(getDefaultIniPath());
            return ini.getValueOrDefault(sectionName, keyName, defaultValue);
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
            return defaultValue;
        }
    }


    /**
     * A synchronous read-modify-write on the calling thread. When the file is missing, or in UI
     * mode, load returns false and nothing is written, so this never creates jts.ini.
     */
    public static void setValueInFile(String sectionName, String keyName, String value) {
        StringUtils[] keys = getControlFlowKeys();
        String iniPath = getDefaultIniPath();
        JtsIniSettings ini = new JtsIniSettings();
        boolean loaded = ini.load(iniPath);
        if ((keys != null) && (loaded)) {
            ini.setString(sectionName, keyName, value);
            ini.saveToFile(iniPath);
        }
    }

    /**
     * Like setValueInFile, but removes the key. The file is rewritten even when the key was
     * already absent.
     */
    public static void removeValueFromFile(String sectionName, String keyName) {
        String iniPath = getDefaultIniPath();
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings ini = new JtsIniSettings();
        boolean loaded = ini.load(iniPath);
        if ((keys != null) && (loaded)) {
            ini.removeKey(sectionName, keyName);
            ini.saveToFile(iniPath);
        }
    }

    /**
     * This method, and the other methods below that wrap a Setter, Saver, Updater or Clearer
     * object, only queue that task through runInBackground; the write runs later on another
     * thread.
     */
    public static void setCookbookMode(WebRegionMgr.CookbookMode mode) {
        runInBackground(new CookbookModeSetter(mode));
    }

    /** Communication/SettingsDir, which the next start offers and chooses (PropertyHelper.applyOptions). */
    public static void setSettingsDir(String directory) {
        runInBackground(new SettingsDirSaver(getDefaultIniPath(), directory));
    }

    /**
     * Skipped entirely while ini updates are disabled. Otherwise checkSslSupport runs on a new
     * NamedThread whose name ends in the session id, or in nothing when socket is null.
     */
    public static void scheduleSslCheck(final ServerEndpoint endpoint, final SessionSocket socket) {
        if (StringUtils.isIniUpdateDisabled()) {
            return;
        }
        new NamedThread(() -> checkSslSupportAsync(endpoint, socket), "OnSaveIni-S" + (socket != null ? socket.getSessionId() : "")).start();
    }

    /**
     * With the array set, this acts only when ini updates are allowed and
     * UrlRegistry.sslSupportCheckEnabled is on. It queues an update only when the remote address
     * of the socket resolves to the endpoint's host name but differs from the IPv4 address stored
     * for that endpoint.
     */
    public static void checkSslSupport(final ServerEndpoint endpoint, final SessionSocket socket) {
        StringUtils[] keys = getControlFlowKeys();
        boolean enabled = StringUtils.isIniUpdateDisabled();
        if (keys != null) {
            if (enabled) {
                return;
            }
            // From here on, enabled means the SSL support check is switched on, not that ini
            // updates are disabled.
            enabled = UrlRegistry.sslSupportCheckEnabled;
        }
        if (enabled) {
            String clientHostName;
            String ipAddress;
            try {
                // Any failure while reading the socket address, including a null socket, is logged
                // at info level and ends the check.
                InetAddress clientInetAddress = socket.getSocket().getInetAddress();
                InetAddress clientAddress = clientInetAddress;
                if ((keys != null) && (clientAddress.isLoopbackAddress())) {
                    return;
                }
                // getHostName can trigger a reverse DNS lookup, which is one reason
                // scheduleSslCheck runs this on its own thread.
                clientHostName = clientAddress.getHostName();
                ipAddress = clientInetAddress.getHostAddress();
            } catch (Exception e) {
                Logs.logInfoMessage("Unable to resolve:" + e);
                return;
            }
            // The IPv4 form of the endpoint's cookbook address. When it is blank, there is nothing
            // to compare and the method returns.
            String ip = endpoint.toCookbookUrl(WebRegionMgr.CookbookMode.IPV4);
            boolean matches = StringUtils.isBlank(ip);
            if (keys != null) {
                if (matches) {
                    return;
                }
                matches = endpoint.getHost().equalsIgnoreCase(clientHostName);
                if (!matches) {
                    return;
                }
                // Both the host-name and the address comparisons ignore case.
                matches = ip.equalsIgnoreCase(ipAddress);
            }
            if (!matches) {
                // Receives the address actually seen on the socket, so the stored entry can follow
                // it.
                runInBackground(new LanSupportUpdater(endpoint, ipAddress));
            }
        }
    }

    public static void resetSettings() {
        runInBackground(new LanSettingClearer());
    }

    public void setSettingFlag(final String key, final boolean value) {
        runInBackground(new RemoteSettingsSetter(this, key, value));
    }

    /**
     * Three-state result: null when Logon/useRemoteSettings (or its "v_" form in IBIS mode) is
     * empty or missing, otherwise the reader's boolean value.
     */
    public Boolean isRemoteSettingsEnabled() {
        IniValueReader e = new IniValueReader(this, logonSection, toIbisKeyIfNeeded(useRemoteSettingsKey), (String) null);
        StringUtils[] keys = getControlFlowKeys();
        boolean result = StringUtils.isNotEmpty(e.getStringValue());
        if (keys != null) {
            if (!result) {
                return null;
            }
            result = e.getBooleanValue();
        }
        return result;
    }

    public static void setLiveFlag(boolean value) {
        runInBackground(new S3StoreSetter(value));
    }

    /**
     * Same three-state rule as isRemoteSettingsEnabled, for Logon/s3store, without any IBIS key
     * rewriting.
     */
    public Boolean isS3StoreEnabled() {
        StringUtils[] keys = getControlFlowKeys();
        IniValueReader e = new IniValueReader(this, logonSection, s3storeKey, (String) null);
        boolean result = StringUtils.isNotEmpty(e.getStringValue());
        if (keys != null) {
            if (!result) {
                return null;
            }
            result = e.getBooleanValue();
        }
        return result;
    }

    public static void setSettingPair(final String key, final String value) {
        runInBackground(new ColorPaletteSetter(key, value));
    }

    public static void setStringValue(String key, String value) {
        runInBackground(new TradingModeSetter(key, value));
    }

    public static void setBooleanValue(String key, boolean value) {
        runInBackground(new TitlebarSetter(key, value));
    }

    public static void setLoginValue(String key, String value) {
        runInBackground(new LocaleSetter(key, value));
    }

    public static void setSectionValue(String key, String value) {
        runInBackground(new BrowserSetter(key, value));
    }

    public static void setDebugFlag(final boolean value) {
        runInBackground(new IndividualSetter(value));
    }

    public void setWindowSize(final String sectionName, final Dimension dim) {
        runInBackground(new MainWindowSizeSetter(this, sectionName, dim));
    }

    public void setConnectionOptions(final String sectionName, final boolean apiOnly, final int port, final boolean writeDebug, final String trustedIPs) {
        runInBackground(new ApiSettingsSetter(this, sectionName, apiOnly, port, writeDebug, trustedIPs));
    }

    public void setIntValue(final String sectionName, final String keyName, final int value) {
        runInBackground(new OrderRoutingSetter(this, sectionName, keyName, value));
    }

    public void setIniValue(final String key) {
        runInBackground(new LocalApiPortSetter(this, key));
    }


    /**
     * Callers rely on this order: index 0 is the proxy host with default "", index 1 the port with
     * default 0, and index 2 NoInternet with default false.
     */
    public IniValueReader[] getProxySettings() {
        IniValueReader[] ret = new IniValueReader[3];
        ret[0] = new IniValueReader(this, communicationSection, httpProxyHostKey, emptyString);
        ret[1] = new IniValueReader(this, communicationSection, httpProxyPortKey, zeroValue);
        ret[2] = new IniValueReader(this, communicationSection, noInternetKey, disabledFlag);
        return ret;
    }

    /**
     * Reads the given file instead of the default one. A missing file leaves the table empty, so
     * all three readers fall back to their defaults.
     */
    public static IniValueReader[] getProxySettingsFor(String iniPath) {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(iniPath);
        return ini.getProxySettings();
    }

    public static void setLoginFlag(final String juiMode, final LinkEntries demoEntries) {
        runInBackground(new DemoEntriesSetter(juiMode, demoEntries));
    }

    public static void setSessionValue(final String sectionName, final String key, final int entWarningValue, final boolean individual) {
        runInBackground(new HttpProxySetter(sectionName, key, entWarningValue, individual));
    }

    /**
     * With the array set, a write is queued only when the config is enabled, valid and changed,
     * and these checks are made in that order.
     */
    public static void saveClientConfig(AdInfoHolder adCfg) {
        StringUtils[] keys = getControlFlowKeys();
        boolean notEmpty = adCfg.isEnabled();
        if ((keys != null) && (notEmpty)) {
            notEmpty = adCfg.isValid();
        }
        if ((keys != null) && (notEmpty)) {
            notEmpty = adCfg.isChanged();
        }
        if (notEmpty) {
            runInBackground(new DsaAdInfoSetter(adCfg));
        }
    }

    /**
     * Reads the file on the calling thread and queues a write only when the stored state differs
     * from enabled, so repeating the current state costs no write.
     */
    public static void setBeeEnabled(final boolean enabled) {
        if (getControlFlowKeys() != null) {
            if (isBeeEnabled() == enabled) {
                return;
            }
            runInBackground(new BeeEnabledSetter(enabled));
        }
    }

    /**
     * Logon/beeEnabled of the default file, read anew on every call; false when the key or the
     * file is missing.
     */
    public static boolean isBeeEnabled() {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(getDefaultIniPath());
        IniValueReader reader = new IniValueReader(ini, logonSection, beeEnabledKey, disabledFlag);
        return reader.getBooleanValue();
    }

    /**
     * Returns null while bee is disabled. Otherwise Logon/beeEntries is read again from disk and
     * decoded through ByteUtils.decryptFromBase64, and a missing value also gives null.
     */
    public static final String getBeeEntries() {
        StringUtils[] keys = getControlFlowKeys();
        if (!isBeeEnabled()) {
            return null;
        }
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(getDefaultIniPath());
        IniValueReader reader = new IniValueReader(ini, logonSection, beeEntriesKey, null);
        String result = reader.getStringValue();
        if (keys != null) {
            // The value is kept in Base64 form on disk, so callers always get the decoded text.
            result = (result != null) ? ByteUtils.decryptFromBase64(result) : null;
        }
        return result;
    }

    public static final void setBeeEntries(String beeEntries) {
        runInBackground(new BeeEntriesSetter(beeEntries));
    }

    public void setLogonString(String value) {
        runInBackground(new SettingsSaver(this, value));
    }

    /**
     * Logon/tradingMode of the given file. When it is missing, the method picks paper or live from
     * AutoUpdateSettings.isPaperTradingDefault() and queues that value to be stored.
     */
    public static String getTradingMode(String iniPath) {
        JtsIniSettings ini = new JtsIniSettings();
        StringUtils[] keys = getControlFlowKeys();
        ini.load(iniPath);
        String result = ini.getValue(logonSection, tradingModeKey);
        if ((keys != null) && (result == null)) {
            result = AutoUpdateSettings.isPaperTradingDefault() ? paperTradingMode : liveTradingMode;
            // The path goes in as the first argument of setStringValue and the mode as the second,
            // the same pair saveLoginPreference passes.
            setStringValue(iniPath, result);
        }
        return result;
    }


    /**
     * Reads the given file. The key becomes "v_colorPalletName" in IBIS mode, and the result
     * defaults to "dark" when unset.
     */
    public static String getColorPallet(String iniPath) {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(iniPath);
        IniValueReader e = new IniValueReader(ini, logonSection, toIbisKeyIfNeeded(colorPalletNameKey), "dark");
        return e.getStringValue();
    }

    /**
     * Reads the given file. The key is rewritten for IBIS mode like the palette key, and the
     * result defaults to false.
     */
    public static boolean isOsTitlebar(String iniPath) {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(iniPath);
        IniValueReader e = new IniValueReader(ini, logonSection, toIbisKeyIfNeeded(osTitlebarKey), disabledFlag);
        return e.getBooleanValue();
    }

    /**
     * Logon/no_blade_account of the default file, read on each call; false when unset.
     */
    public static boolean isNoBladeAccount() {
        JtsIniSettings o = new JtsIniSettings();
        o.load(getDefaultIniPath());
        IniValueReader reader = new IniValueReader(o, logonSection, noBladeAccountKey, disabledFlag);
        return reader.getBooleanValue();
    }

    /**
     * Only touches the in-memory sessionFlag field.
     */
    public static void setSessionFlag(boolean value) {
        sessionFlag = value;
    }

    public static boolean getSessionFlag() {
        return sessionFlag;
    }


    /**
     * Communication/Peer of the default file, read on each call; "" when unset.
     */
    public static String getPeer() {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(getDefaultIniPath());
        IniValueReader reader = new IniValueReader(ini, communicationSection, peerKey, "");
        return reader.getStringValue();
    }

    public void setLongValue(String key, long value) {
        runInBackground(new LongSettingSetter(this, key, value));
    }

    /**
     * The path is taken when this method is called, not when the task runs. The task reloads the
     * file into this instance, replacing its current table.
     */
    public void saveSettingsFor(String arg1) {
        final String arg3 = getDefaultIniPath();
        runInBackground(() -> saveSetting(arg3, arg1));
    }

    /**
     * With the array set, this does nothing when the file cannot be loaded. Otherwise it removes
     * key arg4 from the [settings] section and saves.
     */
    private void saveSetting(String arg3, String arg4) {
        StringUtils[] keys = getControlFlowKeys();
        String sectionName = arg3;
        if (keys != null) {
            if (!this.load(arg3)) {
                return;
            }
            // Past the load check, the section is always "settings"; the path only names the file.
            sectionName = settingsSection;
        }
        // getOrCreateSection adds an empty [settings] section when none exists, and that empty
        // section is then saved.
        this.getOrCreateSection(sectionName).removeEntry(arg4);
        this.saveToFile(arg3);
    }

    /**
     * Loads the default file into this instance. It returns -1 when the file is unavailable, the
     * value is empty or unparsable, or the number is not positive.
     */
    public long getLongSetting(String key) {
        StringUtils[] keys = getControlFlowKeys();
        if (this.load(getDefaultIniPath())) {
            IniValueReader e = new IniValueReader(this, settingsSection, key, null);
            String value = e.getStringValue();
            if ((keys != null) && (!StringUtils.isNotEmpty(value))) {
                return -1L;
            }
            try {
                if (keys != null) {
                    value = e.getStringValue();
                }
                long result = Long.parseLong(value);
                if (keys == null) {
                    return result;
                }
                // Zero and negative values map to -1, so "0" gives -1 and "250" gives 250.
                return (result > 0L) ? result : -1L;
            } catch (Exception ignore) {
                return -1L;
            }
        }
        return -1L;
    }

    public void setBooleanSetting(String value, boolean enable) {
        runInBackground(new NsSettingSetter(this, value, enable));
    }

    /**
     * Reads key value from the [ns] section. When the file cannot be loaded, the result is true
     * rather than false.
     */
    public boolean isNsEnabled(String value) {
        StringUtils[] keys = getControlFlowKeys();
        boolean x = this.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                return new IniValueReader(this, nsSection, value, null).getBooleanValue();
            }
            x = true;
        }
        return x;
    }

    /**
     * Communication/TestSecureConnect. False when the file cannot be loaded.
     */
    public boolean isTestSecureConnect() {
        StringUtils[] keys = getControlFlowKeys();
        boolean x = this.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                return new IniValueReader(this, communicationSection, testSecureConnectKey, null).getBooleanValue();
            }
            x = false;
        }
        return x;
    }

    /**
     * Communication/ctciAutoEncrypt defaults to true when the key is absent, but the result is
     * false when the file itself cannot be loaded.
     */
    public boolean isCtciAutoEncrypt() {
        StringUtils[] keys = getControlFlowKeys();
        boolean x = this.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                return new IniValueReader(this, communicationSection, ctciAutoEncryptKey, true).getBooleanValue();
            }
            x = false;
        }
        return x;
    }

    public static void setSecureFlag(boolean enable) {
        runInBackground(new CtciAutoEncryptSetter(enable));
    }

    /**
     * A restricted item is always switched off. Otherwise the upload flag follows isLive and is
     * queued for the default path, and also for iniFilePath when findIniFile has set it.
     */
    public static void uploadConfig(ConfigUploadItem item, boolean isLive) {
        StringUtils[] keys = getControlFlowKeys();
        if (keys != null) {
            if (!item.isRestricted()) {
                item.setUploadEnabled(isLive);
                // Passes the file path as the key argument of setSettingFlag, and each call queues
                // its own background task.
                new JtsIniSettings().setSettingFlag(getDefaultIniPath(), item.isUploadEnabled());
                if (!StringUtils.isNotEmpty(getIniFilePath())) {
                    return;
                }
                new JtsIniSettings().setSettingFlag(getIniFilePath(), item.isUploadEnabled());
                return;
            }
        }
        // With the array set, only a restricted item reaches this point.
        item.setUploadEnabled(false);
    }

    /**
     * Logon/UseSSL of the given file, as stored; null when the file cannot be loaded or the key is
     * absent.
     */
    public static String getUseSsl(String iniPath) {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings ini = new JtsIniSettings();
        String sectionName = iniPath;
        if (keys != null) {
            if (!ini.load(iniPath)) {
                return null;
            }
            sectionName = logonSection;
        }
        return ini.getValue(sectionName, useSslKey);
    }


    public static void setStringSetting(String key, String value) {
        runInBackground(new RegionSetter(key, value));
    }

    /**
     * Reads from the argument o, not from this instance; "" when Communication/Region is unset.
     */
    public String getRegionFor(JtsIniSettings o) {
        IniValueReader reader = new IniValueReader(o, communicationSection, regionKey, "");
        return reader.getStringValue();
    }

    /**
     * True only when the default file loads and Logon/ibkrBranding equals "pro" ignoring case. A
     * missing value counts as neither pro nor lite.
     */
    public static boolean isProBranding() {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings o = new JtsIniSettings();
        boolean b = false;
        boolean x = o.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                b = StringUtils.areEqualIgnoreCase(o.getValue(logonSection, ibkrBrandingKey), proValue);
            }
            x = b;
        }
        return x;
    }

    public static boolean isLiteBranding() {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings o = new JtsIniSettings();
        boolean b = false;
        boolean x = o.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                b = StringUtils.areEqualIgnoreCase(o.getValue(logonSection, ibkrBrandingKey), liteValue);
            }
            x = b;
        }
        return x;
    }

    /**
     * writeBranding stores "lite" for true and "pro" for false.
     */
    public static void setBrandingFlag(boolean value) {
        runInBackground(() -> writeBranding(value));
    }

    /**
     * Removes Logon/ibkrBranding, so both isProBranding and isLiteBranding return false
     * afterwards.
     */
    public static void resetBranding() {
        runInBackground(JtsIniSettings::clearIbkrBranding);
    }


    public static void setUserKey(String juiMode) {
        runInBackground(new ProxyMsgDisplayedSetter(juiMode));
    }

    /**
     * Logon/displayedproxymsg of the given file, read through getBoolean, so "1" or "true" count
     * as set. False when the file cannot be loaded.
     */
    public static boolean isDisplayedProxyMsg(String iniPath) {
        JtsIniSettings o = new JtsIniSettings();
        StringUtils[] keys = getControlFlowKeys();
        boolean result = false;
        boolean loaded = o.load(iniPath);
        if (keys != null) {
            if (loaded) {
                result = o.getBoolean(logonSection, displayedProxyMsgKey);
            }
            loaded = result;
        }
        return loaded;
    }

    /**
     * Communication/mutualFundTesting of the default file; false when the file or the key is
     * missing.
     */
    public static boolean isMutualFundTesting() {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings o = new JtsIniSettings();
        boolean b = false;
        boolean x = o.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                b = o.getBoolean(communicationSection, mutualFundTestingKey);
            }
            x = b;
        }
        return x;
    }


    public static void setLogonFlag(final boolean state) {
        runInBackground(new UseSslSetter(state));
    }

    /**
     * SupportsSSL holds ';'-separated records made of ','-separated fields. Only the first record
     * that contains the resolved host and port is examined, whether it is fresh or expired. Field
     * positions come from BaseIniFile.SupportsSslToken.
     */
    public static Boolean getSupportedSsl(ServerEndpoint endpoint) {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings properties = new JtsIniSettings();
        Boolean status = null;
        String sectionName = getDefaultIniPath();
        if (keys != null) {
            if (!properties.load(sectionName)) {
                return status;
            }
            sectionName = logonSection;
        }
        String supportedSsl = properties.getValue(sectionName, supportsSslKey);
        if ((keys != null) && (supportedSsl == null)) {
            return status;
        }
        for (String s : StringUtils.splitToList(supportedSsl, semicolonSeparator)) {
            // Records are matched against the resolved endpoint, which may differ from the
            // argument. The test is a substring search for "host:port" anywhere in the record.
            ServerEndpoint loc = ReconnectableConnection.resolveEndpoint(endpoint);
            if ((keys != null) && (s.indexOf(loc.getHostAndPort()) < 0)) {
                continue;
            }
            List<String> rec = StringUtils.splitToList(s, commaSeparator);
            long validTime = Long.MAX_VALUE;
            String lastChecked = null;
            // A record with too few fields has no last-checked field. validTime then stays
            // Long.MAX_VALUE, so the record counts as expired.
            if (rec.size() <= BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED)) {
                Logs.logInfo("Wrong format of SSL support status:" + supportedSsl);
            } else {
                lastChecked = rec.get(BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED));
            }
            // The last-checked field must be exactly 8 digits laid out as four for the year, two
            // for the month and two for the day. A non-numeric field of that length throws
            // NumberFormatException from here.
            if ((lastChecked != null) && (lastChecked.length() == 8)) {
                int year = Integer.parseInt(lastChecked.substring(0, 4));
                // The month is passed to ServerClock.set with one subtracted, so a stored month of
                // 01 goes in as 0.
                int month = Integer.parseInt(lastChecked.substring(4, 6)) - 1;
                int date = Integer.parseInt(lastChecked.substring(6, 8));
                ServerClock expired = new ServerClock();
                expired.set(year, month, date);
                // Age in whole days, found by dividing the millisecond difference by 86,400,000
                // and truncating. A check made 30 hours ago gives 1.
                validTime = (new ServerClock().getTimeInMillis() - expired.getTimeInMillis()) / (1000 * 60 * 60 * 24);
            } else {
                Logs.logInfo("Wrong format of SSL support status last check date " + lastChecked);
            }
            // Status is taken only when the record is at most one day old; a date in the future
            // also passes. Boolean.valueOf reads only "true", in any case, as true.
            if (validTime <= 1) {
                status = Boolean.valueOf(rec.get(BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_AVAILABILITY)));
            }
            // The log shows the age in days when the record is expired, which is Long.MAX_VALUE
            // when the date could not be read.
            Logs.logInfo("SSL support status for " + loc.getHostAndPort() + " is " + (status != null ? status : " expired(last check " + validTime + ")"));
            break;
        }
        return status;
    }

    /**
     * With the array set, the result is false unless the default file holds a record containing
     * the endpoint's own host and port, which is not resolved first, with a last-used field. The
     * result is never null here.
     */
    public static Boolean isSslLastUsed(ServerEndpoint endpoint) {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings properties = new JtsIniSettings();
        boolean status = false;
        boolean loaded = properties.load(getDefaultIniPath());
        if (keys == null) {
            return loaded;
        }
        if (loaded) {
            String supportedSsl = properties.getValue(logonSection, supportsSslKey);
            if (supportedSsl != null) {
                for (String s : StringUtils.splitToList(supportedSsl, semicolonSeparator)) {
                    // Only the first matching record is read, because the loop breaks after
                    // logging it.
                    if (s.indexOf(endpoint.getHostAndPort()) < 0) {
                        continue;
                    }
                    List<String> rec = StringUtils.splitToList(s, commaSeparator);
                    if (rec.size() > BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)) {
                        status = Boolean.parseBoolean(rec.get(BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)));
                    }
                    Logs.logInfo("SSL Last-Used for " + endpoint.getHostAndPort() + " is " + status);
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Nothing is queued unless the resolved endpoint carries an SSL override, so plain endpoints
     * leave the SSL records untouched.
     */
    public static void recordSslUse(ServerEndpoint ep) {
        StringUtils[] keys = getControlFlowKeys();
        ServerEndpoint endpoint = ReconnectableConnection.resolveEndpoint(ep);
        if (keys != null) {
            if (endpoint.getSslOverride() == null) {
                return;
            }
            runInBackground(new SslSupportUpdater(endpoint));
        }
    }

    /**
     * Queues a PeerSaver and then decides whether to record SSL use. The SSL lookup reads the file
     * on the calling thread, so it may run before the queued peer write.
     */
    public static void updateSslState(ServerEndpoint endpoint) {
        StringUtils[] keys = getControlFlowKeys();
        runInBackground(new PeerSaver(endpoint));

        // For a hot-backup endpoint, the converted form is what gets checked and recorded.
        ServerEndpoint reference = RecordComparator.convertHotBackupEndpoint(endpoint);
        if ((keys != null) && (reference.isSsl())) {
            // When the converted endpoint is SSL, a copy of the original endpoint is used instead.
            // It takes the SSL override of the connection found for the copy's port and SSL flag,
            // if one is found.
            reference = endpoint.copy();
            ConnectionEndpoint connection = ReconnectableConnection.findEndpoint(reference.getPort(), reference.isSsl());
            if (connection != null) {
                reference.setSslOverride(connection.getSslOverride());
            }
        }

        // Use is recorded only when getSupportedSsl finds a fresh status for this endpoint.
        if ((keys != null) && (getSupportedSsl(reference) == null)) {
            return;
        }
        JtsIniSettings.recordSslUse(reference);
    }

    /**
     * An empty or null region is ignored. Otherwise it is queued through the same SettingsDirSaver
     * that setSettingsDir uses, with the default path.
     */
    public static void setDefaultUser(String region) {
        StringUtils[] keys = getControlFlowKeys();
        if ((keys != null) && (!StringUtils.isNotEmpty(region))) {
            return;
        }
        setUserName(region, getDefaultIniPath());
    }

    /**
     * The saver receives iniPath first and region second, the same order as setSettingsDir, which
     * passes a directory.
     */
    public static void setUserName(String region, String iniPath) {
        runInBackground(new SettingsDirSaver(iniPath, region));
    }

    public static void setUserToken(String iniPath) {
        runInBackground(new TimeZoneSaver(iniPath));
    }


    public static void setRemoteRestart(boolean restartFlag) {
        runInBackground(new LastDemoLogonSetter(restartFlag));
    }


    public static boolean isLastDemoLogon() {
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings ini = new JtsIniSettings();
        boolean result = false;
        boolean loaded = ini.load(getDefaultIniPath());
        if (keys != null) {
            if (loaded) {
                result = ini.getBooleanOrDefault(logonSection, lastDemoLogonKey, false);
            }
            loaded = result;
        }
        return loaded;
    }

    /**
     * Reads Logon/RejectedTimeZones on the calling thread and queues the new list only when
     * timezone is not already in it. The membership test is a substring test on the joined text.
     */
    public static void addRejectedTimeZone(String timezone) {
        StringUtils[] keys = getControlFlowKeys();
        String rejectedTimeZones = JtsIniSettings.getStringFromFile(logonSection, rejectedTimeZonesKey, "");
        boolean contains = rejectedTimeZones.contains(timezone);
        if (keys != null) {
            if (contains) {
                return;
            }
            contains = StringUtils.isBlank(rejectedTimeZones);
        }
        // A blank stored list starts afresh, for example "" plus "EST" gives "EST", while "EST"
        // plus "PST" gives "EST,PST".
        String newValue = contains ? timezone : rejectedTimeZones + commaSeparator + timezone;
        runInBackground(new RejectedTimeZonesSetter(newValue));
    }

    /**
     * A non-empty set is joined with commas in the set's iteration order and stored. A null or
     * empty set clears the key.
     */
    public static void setRejectedTimeZones(Set<String> zones) {
        StringUtils[] keys = getControlFlowKeys();
        if ((keys == null) || (zones != null)) {
            if (zones.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Iterator itr = zones.iterator();
                while (itr.hasNext()) {
                    sb.append((String) itr.next());
                    if (keys == null) {
                        break;
                    }
                    if (itr.hasNext()) {
                        sb.append(commaSeparator);
                    }
                }
                if (keys != null) {
                    runInBackground(() -> saveRejectedTimeZones(sb));
                    return;
                }
            }
        }
        // Reached for a null set, for an empty set, and for the null-array path.
        runInBackground(JtsIniSettings::clearRejectedTimeZones);
    }

    /**
     * Splits the stored text on commas. With no value stored, "".split gives one empty element, so
     * the set holds the single string "" rather than being empty.
     */
    public static Set<String> getRejectedTimeZones() {
        String rejectedTimeZones = JtsIniSettings.getStringFromFile(logonSection, rejectedTimeZonesKey, "");
        // String.split drops trailing empty strings, so "A,B," yields "A" and "B" only.
        String[] tzItems = rejectedTimeZones.split(commaSeparator);
        return new HashSet<>(Arrays.asList(tzItems));
    }

    /**
     * Always true, so the Base64 fallback lookups in findUserDirectory, removeToken and getToken
     * always run.
     */
    public static final boolean alwaysEnabled() {
        return true;
    }

    public static String getUserDirectory(String username) {
        return findUserDirectory(username, null);
    }

    /**
     * Scans the "key,dir;" records of Logon/UserNameToDirectory in order and returns the directory
     * of the first record whose key matches the user. It returns null when the file, the key or a
     * match is missing, or when the matching record has no directory.
     */
    public static String findUserDirectory(String inputName, AtomicBoolean foundExisting) {
        JtsIniSettings ini = new JtsIniSettings();
        StringUtils[] keys = getControlFlowKeys();
        String result = null;
        String sectionName = getDefaultIniPath();
        if (keys != null) {
            if (!ini.load(sectionName)) {
                return result;
            }
            sectionName = logonSection;
        }
        String list = ini.getValue(sectionName, userNameToDirectoryKey);
        if ((keys != null) && (list == null)) {
            return result;
        }
        for (String value : StringUtils.splitToList(list, semicolonSeparator)) {
            List<String> tokens = StringUtils.splitToList(value, commaSeparator);
            if (ArrayUtils.isEmpty(tokens)) {
                continue;
            }
            // The current key form comes from LoginLauncher.toUserKey. The Base64 form is tried
            // only when that fails.
            boolean matched = StringUtils.areEqual(tokens.get(0), LoginLauncher.toUserKey(inputName));
            if (!matched && (alwaysEnabled() || (foundExisting != null))) {
                // entries may still be stored under the older encoded user name
                String encodedName = ByteUtils.encryptToBase64(inputName);
                matched = StringUtils.areEqual(tokens.get(0), encodedName);
                if (matched && (foundExisting != null)) {
                    foundExisting.set(true);
                }
            }
            if (!matched) {
                continue;
            }
            // A record like "key," or "key" has no usable directory. It is logged as malformed and
            // the search stops with null, without trying later records.
            result = (tokens.size() <= 1) ? null : tokens.get(1);
            if (StringUtils.isEmpty(result)) {
                Logs.logWarning("Wrong format of username to directory pair:" + value);
                result = null;
            }
            break;
        }
        return result;
    }

    /**
     * With the array set, nothing is queued when the stored directory already equals userDirectory
     * under the current key form. A match found only under the Base64 form still queues an update.
     */
    public static void setUserDirectory(String inputName, String userDirectory) {
        StringUtils[] keys = getControlFlowKeys();
        AtomicBoolean foundExisting = new AtomicBoolean(false);
        String foundAlias = findUserDirectory(inputName, foundExisting);
        boolean valid = StringUtils.areEqual(foundAlias, userDirectory);
        if (keys != null) {
            if (valid && !foundExisting.get()) {
                return;
            }
            // From here on, valid means an entry for this user already exists, which the queued
            // updater receives along with foundExisting.
            valid = !StringUtils.isEmpty(foundAlias);
        }
        String userKey = LoginLauncher.toUserKey(inputName);
        runInBackground(new UserDirectoryUpdater(valid, userKey, foundExisting, inputName, userDirectory));
    }

    /**
     * Replaces the override sets from props. Only names starting with "LOGON.", "COMMUNICATION.",
     * "IBGATEWAY.", "QA.", "PACING.", "ROUTING." or "UI.", in any case, are kept, stored
     * upper-cased with their values unchanged.
     */
    public static void loadOverrides(Properties props) {
        StringUtils[] keys = getControlFlowKeys();
        if (props == null) {
            return;
        }
        Set<String> userKeys = new HashSet<>(Arrays.asList(
                new String[]{logonSection.toUpperCase() + '.', communicationSection.toUpperCase() + '.',
                        ibGatewayKey.toUpperCase() + '.',
                        qaValue.toUpperCase() + '.',
                        pacingSection.toUpperCase() + '.',
                        routingSection.toUpperCase() + '.',
                        uiSection.toUpperCase() + '.'}));

        Properties nonRoutingProps = new Properties();
        Properties routingProps = new Properties();

        Iterator itr = props.keySet().iterator();
        while (itr.hasNext()) {
            String ukey = itr.next().toString();
            // For example, "Logon.Locale=en" is stored as "LOGON.LOCALE" with value "en" in the
            // non-routing set.
            String key = ukey.toUpperCase();
            if (keys == null) {
                break;
            }
            for (String useKey : userKeys) {
                if (key.startsWith(useKey)) {
                    // Only "ROUTING." names go into the routing set; every other kept name goes
                    // into the non-routing set.
                    if (useKey.startsWith(routingSection.toUpperCase() + '.')) {
                        routingProps.setProperty(key, props.getProperty(ukey));
                    } else {
                        nonRoutingProps.setProperty(key, props.getProperty(ukey));
                    }
                }
            }
        }
        // Each set is replaced only when the new one has entries. Input with no matching names
        // leaves the earlier overrides in place.
        boolean empty = nonRoutingProps.isEmpty();
        if (keys != null) {
            if (!empty) {
                nonRoutingProperties = nonRoutingProps;
            }
            empty = routingProps.isEmpty();
        }
        if (empty) {
            return;
        }
        routingProperties = routingProps;
    }

    /**
     * Stores into routingOverride, the flag isOverrideEnabled checks for "ROUTING." names; true
     * turns those overrides off. setLoadEnabled passes !enabled here.
     */
    public static void setNonRoutingOverride(boolean value) {
        routingOverride = value;
    }

    /**
     * Stores into nonRoutingOverride, the flag isOverrideEnabled checks for every name not
     * starting with "ROUTING."; true turns those overrides off.
     */
    public static void setRoutingOverride(boolean value) {
        nonRoutingOverride = value;
    }


    /**
     * Both flags start false, so overrides are on for every name until one of the setters above
     * turns a set off.
     */
    public static boolean isOverrideEnabled(String key) {
        if (key == null) {
            return false;
        }
        return key.startsWith(routingSection.toUpperCase() + '.') ? !routingOverride : !nonRoutingOverride;
    }

    /**
     * Returns key unchanged except for the three keys in ibisSplitExcludedKeys, which gain the
     * "v_" prefix in IBIS mode, for example "colorPalletName" becomes "v_colorPalletName".
     */
    private static String toIbisKeyIfNeeded(String key) {
        StringUtils[] keys = getControlFlowKeys();
        String[] arr = ibisSplitExcludedKeys;
        int len = arr.length;
        int index = 0;
        while (index < len) {
            String excKey = arr[index];
            if (keys == null) {
                break;
            }
            if (StringUtils.areEqual(key, excKey)) {
                // A listed key returns here. Only unlisted keys fall through to the warning below.
                return (StringUtils.getAppMode() == IApplicationContext.Mode.IBIS) ? ibisPrefix + key : key;
            }
            index++;
        }
        // Reached for every key not in the list; the key is still returned and used unchanged.
        Logs.logWarning("This property cannot be splitted for IBIS: " + key);
        return key;
    }

    /**
     * Writes "user,tokenId;" for each entry that has a non-empty user and a token, into
     * Communication/2ndFactor. An empty or null map removes the stored entry.
     */
    private static void saveTokens(Map<String, TokenProtocol> tokens) {
        StringUtils[] keys = getControlFlowKeys();
        if (ArrayUtils.isEmpty(tokens)) {
            removeValueFromFile(communicationSection, secondFactorKey);
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator itr = tokens.keySet().iterator();
        String sectionName;
        while (true) {
            if (!itr.hasNext()) {
                sectionName = communicationSection;
                break;
            }
            String user = (String) itr.next();
            TokenProtocol token = tokens.get(user);
            sectionName = user;
            if (keys == null) {
                break;
            }
            if (StringUtils.isNotEmpty(user) && (token != null)) {
                sb.append(user).append(commaSeparator);
                sb.append(token.toId());
                sb.append(semicolonSeparator);
            }
        }
        // With the array set, the loop always ends with sectionName set to Communication. The
        // write goes through setValueInFile, so nothing is stored when jts.ini does not exist.
        setValueInFile(sectionName, secondFactorKey, sb.toString());
    }


    /**
     * Builds a user-to-token map from Communication/2ndFactor. Entries missing a user or a token,
     * entries that fail to parse, and entries equal to TokenProtocol.NONE are logged and left out.
     */
    private static Map<String, TokenProtocol> loadTokens() {
        StringUtils[] keys = getControlFlowKeys();
        Map<String, TokenProtocol> tokens = new HashMap<>();
        String data = getStringFromFile(communicationSection, secondFactorKey, null);
        // Empty or missing data returns an empty map, before any format check.
        boolean newRecordFormat = StringUtils.isEmpty(data);
        if (keys != null) {
            if (newRecordFormat) {
                return tokens;
            }
            // The record-separated format is chosen only when 0x1E appears after the first
            // character. Otherwise data such as "u1,t1;u2,t2;" is read as ';' records of ','
            // fields.
            newRecordFormat = data.indexOf(recordSeparator) > 0;
        }
        // A trailing ';' yields no empty record, because String.split drops trailing empty
        // strings.
        String[] userTokens = (newRecordFormat) ? data.split(groupSeparator) : data.split(semicolonSeparator);
        for (String token : userTokens) {
            String[] arr = (newRecordFormat) ? token.split(recordSeparator) : token.split(commaSeparator);
            String user = ((keys == null) || (arr.length > 0)) ? arr[0] : null;
            String tokenStr = ((keys == null) || (arr.length > 1)) ? arr[1] : null;
            if (StringUtils.isNotEmpty(user) && StringUtils.isNotEmpty(tokenStr)) {
                TokenProtocol t;
                try {
                    t = TokenProtocol.parseToken(tokenStr);
                } catch (Exception exc) {
                    Logs.logErrorThrowable(exc);
                    continue;
                }
                // A token that parses to NONE is treated as absent, so the user gets no entry.
                if (StringUtils.areEqual(TokenProtocol.NONE, t)) {
                    Logs.logInfoMessage(String.format("AuthenticationHandler.readUserTokensFromConfig: ignoring empty token '%s(%s)'", t, token));
                } else {
                    tokens.put(user, t);
                }
            } else {
                Logs.logInfoMessage(String.format("AuthenticationHandler.readUserTokensFromConfig : failed to read from '%s'", token));
            }
            if (keys == null) {
                break;
            }
        }
        return tokens;
    }

    /**
     * Removes the user's token, trying the current key form first and the Base64 form second, and
     * rewrites 2ndFactor only when one was removed. The read and the write both happen on the
     * calling thread.
     */
    public static void removeToken(String clientId) {
        StringUtils[] keys = getControlFlowKeys();
        if (StringUtils.isEmpty(clientId)) {
            return;
        }
        Map<String, TokenProtocol> tokens = JtsIniSettings.loadTokens();
        boolean changed = false;
        String currChange = LoginLauncher.toUserKey(clientId);
        boolean found = tokens.containsKey(currChange);
        if (keys != null) {
            if (found) {
                tokens.remove(currChange);
                changed = true;
            }
            // At most one entry is removed: the Base64 key is tried only when the current key form
            // was not found.
            if (!changed && alwaysEnabled()) {
                String prevChanges = ByteUtils.encryptToBase64(clientId);
                if (tokens.containsKey(prevChanges)) {
                    tokens.remove(prevChanges);
                    changed = true;
                }
            }
            found = changed;
        }
        if (found) {
            saveTokens(tokens);
        }
    }

    /**
     * Looks up the current key form first and the Base64 form second. An empty clientId or no
     * stored token gives null.
     */
    public static final TokenProtocol getToken(String clientId) {
        StringUtils[] keys = getControlFlowKeys();
        Map<String, TokenProtocol> tokens = JtsIniSettings.loadTokens();
        TokenProtocol ret = null;
        if (keys != null) {
            if (StringUtils.isEmpty(clientId)) {
                return null;
            }
            ret = tokens.get(LoginLauncher.toUserKey(clientId));
            if ((ret == null) && alwaysEnabled()) {
                ret = tokens.get(ByteUtils.encryptToBase64(clientId));
            }
        }
        return ret;
    }

    /**
     * Stores the token under the current key form and rewrites every token in the ';' and ','
     * form, so data stored in the record-separated format is converted on the first save.
     */
    public static final void setToken(String clientId, TokenProtocol token) {
        StringUtils[] keys = getControlFlowKeys();
        String username = clientId;
        if (keys != null) {
            if (StringUtils.isEmpty(clientId)) {
                return;
            }
            username = LoginLauncher.toUserKey(clientId);
        }
        // An older Base64-keyed entry for the same user is kept alongside the new one.
        Map<String, TokenProtocol> tokens = JtsIniSettings.loadTokens();
        tokens.put(username, token);
        saveTokens(tokens);
    }


    /**
     * Reads AutoRestart from the user's own "u:" section. When the file cannot be loaded, the
     * result is true, not false.
     */
    public boolean isAutoRestart(String userName) {
        StringUtils[] keys = getControlFlowKeys();
        boolean x = this.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                return new IniValueReader(this, getUserKeyFor(userName), autoRestartKey, false).getBooleanValue();
            }
            x = true;
        }
        return x;
    }

    public static void setAutoRestartFor(String inputName, boolean enabled) {
        runInBackground(new AutoRestartSetter(inputName, enabled));
    }

    /**
     * Logon/fakeAutoRestart; false when the file cannot be loaded or the key is unset.
     */
    public boolean isFakeAutoRestart() {
        StringUtils[] keys = getControlFlowKeys();
        boolean result = false;
        boolean x = this.load(getDefaultIniPath());
        if (keys != null) {
            if (x) {
                result = new IniValueReader(this, logonSection, fakeAutoRestartKey, false).getBooleanValue();
            }
            x = result;
        }
        return x;
    }

    /**
     * The per-user section name, "u:" followed by LoginLauncher.toUserKey(userName), shared by
     * isAutoRestart, getUserOptions and savePaperUser.
     */
    private static String getUserKeyFor(String userName) {
        return "u:" + LoginLauncher.toUserKey(userName);
    }


    /**
     * Called only inside runInBackground tasks, so it runs under FILE_LOCK.
     */
    private static void clearRejectedTimeZones() {
        removeValueFromFile(logonSection, rejectedTimeZonesKey);
    }

    private static void saveRejectedTimeZones(StringBuilder value) {
        setValueInFile(logonSection, rejectedTimeZonesKey, value.toString());
    }

    private static void clearIbkrBranding() {
        removeValueFromFile(logonSection, ibkrBrandingKey);
    }

    /**
     * Stores "lite" for true and "pro" for false in Logon/ibkrBranding. With the array set,
     * nothing is written when the file cannot be loaded.
     */
    private static void writeBranding(boolean isLiteBranding) {
        String iniPath = getDefaultIniPath();
        StringUtils[] keys = getControlFlowKeys();
        JtsIniSettings ini = new JtsIniSettings();
        String sectionName = iniPath;
        if (keys != null) {
            if (!ini.load(iniPath)) {
                return;
            }
            sectionName = logonSection;
        }
        // The section name here is always Logon once the load check has passed; the path only
        // names the file.
        ini.setString(sectionName, ibkrBrandingKey, (isLiteBranding) ? liteValue : proValue);
        ini.saveToFile(iniPath);
    }

    private static void checkSslSupportAsync(ServerEndpoint endpoint, SessionSocket socket) {
        checkSslSupport(endpoint, socket);
    }

    /**
     * This and the following package-private static methods expose private members to other
     * classes in obtator.jsetting; each one only delegates.
     */
    static boolean saveFile(JtsIniSettings settings, String iniPath) {
        return settings.saveToFile(iniPath);
    }

    static String getIbisKey(String key) {
        return toIbisKeyIfNeeded(key);
    }

    static void setStringIfChangedOn(JtsIniSettings settings, String sec, String key, String val, String nowValue) {
        settings.setStringIfChanged(sec, key, val, nowValue);
    }

    static void setIntIfChangedOn(JtsIniSettings settings, String sec, String key, int value, int nowValue) {
        settings.setIntIfChanged(sec, key, value, nowValue);
    }

    static void setBooleanIfChangedOn(JtsIniSettings settings, String sec, String key, boolean value, boolean nowValue) {
        settings.setBooleanIfChanged(sec, key, value, nowValue);
    }

    static String getUserKeyFor1(String userName) {
        return getUserKeyFor(userName);
    }

    /**
     * The default file, loaded on first use and again when the settings directory changes.
     */
    private static JtsIniSettings instance;
    /**
     * Path the cached instance was loaded from, compared by getInstance on every call.
     */
    private static String instancePath;
    /**
     * Gates applyProperties. setLoadEnabled changes it together with the routing override flag.
     */
    private static boolean loadEnabled = true;
    /**
     * isDemoMode reports true only when this and demoModeAllowed are both set.
     */
    private static boolean demoMode = false;
    private static boolean demoModeAllowed = true;

    /**
     * Synchronised, so concurrent callers share one load. A load that fails, for example in UI
     * mode, still caches the empty table until the default path changes.
     */
    public static synchronized JtsIniSettings getInstance() {
        String path = getDefaultIniPath();
        // path.equals throws NullPointerException if getDefaultIniPath returns null.
        if ((instance == null) || !path.equals(instancePath)) {
            JtsIniSettings ini = new JtsIniSettings();
            ini.load(path);
            instance = ini;
            instancePath = path;
        }
        return instance;
    }

    public static String getFileName() {
        return getDefaultIniPath();
    }

    /**
     * Checks any path on disk, independent of this table and of what was loaded.
     */
    public boolean hasFile(String fileName) {
        return StreamUtils.fileExists(fileName);
    }

    /**
     * The theme (color pallet) name, "dark" when unset.
     */
    public static String getThemeName(JtsIniSettings ini) {
        return new IniValueReader(ini, logonSection, toIbisKeyIfNeeded(colorPalletNameKey), "dark").getStringValue();
    }

    /**
     * Overload with an explicit default; same parsing as getBooleanOrDefault.
     */
    public boolean getBoolean(String sectionName, String keyName, boolean defaultValue) {
        return getBooleanOrDefault(sectionName, keyName, defaultValue);
    }

    /**
     * Same as getBoolean with false as the default.
     */
    public boolean getFlag(String sectionName, String keyName) {
        return getBoolean(sectionName, keyName);
    }

    public String getString(String sectionName, String keyName) {
        return getValue(sectionName, keyName);
    }

    public static String getString(String sectionName, String keyName, String defaultValue) {
        return getStringFromFile(sectionName, keyName, defaultValue);
    }

    public String getDstWarning() {
        return getValue(logonSection, lastWarningKey);
    }

    public String getStartupOption() {
        return getValue(logonSection, startupOptionKey);
    }

    /**
     * Communication/Internal of the default file for a known endpoint; null when the endpoint or
     * the key is missing.
     */
    public static Boolean getControllerMode(ServerEndpoint endpoint) {
        if ((endpoint == null) || StringUtils.isEmpty(endpoint.getHost())) {
            return null;
        }
        JtsIniSettings ini = getInstance();
        // Uses the cached instance, so it reflects the file as of its last load. A stored "1" or
        // "true" gives TRUE, and any other stored value gives FALSE.
        return (ini.getValue(communicationSection, internalKey) == null) ? null : ini.getBoolean(communicationSection, internalKey);
    }

    /**
     * The directory name stored for the user in Logon/UserNameToDirectory.
     */
    public static String getShortDirName(String userName) {
        return getUserDirectory(userName);
    }

    /**
     * The user's own section ("u:" plus the user key) as "key=value;" pairs, or null when the user
     * has none.
     */
    public static String getUserOptions(String userName) {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(getDefaultIniPath());
        IniSection section = ini.getSection(getUserKeyFor(userName));
        if (section == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Entries are joined in IniSection order, for example "AutoRestart=true;paperuser=x;". An
        // existing but empty section gives "" rather than null.
        for (StringPair2 entry : section.getEntries()) {
            sb.append(entry.getFirst()).append('=').append(entry.getSecond()).append(semicolonSeparator);
        }
        return sb.toString();
    }

    /**
     * Stores the paper account linked to the production user in that user's own section.
     */
    public static void savePaperUser(String prodUser, String paperUser) {
        // Writes through setValueInFile inside the task, so nothing is stored when jts.ini does
        // not exist yet.
        runInBackground(() -> setValueInFile(getUserKeyFor(prodUser), paperUserKey, paperUser));
    }

    /**
     * Command-line overrides (see loadOverrides); ignored while overrides are disabled.
     */
    public static void applyProperties(Properties props) {
        // While loading is disabled, props are dropped and the existing overrides stay as they
        // were.
        if (loadEnabled) {
            loadOverrides(props);
        }
    }

    /**
     * Enables the non-routing overrides; disabled, the file values stand alone.
     */
    public static void setSaveEnabled(boolean enabled) {
        setRoutingOverride(!enabled);
    }

    /**
     * Enables the routing overrides and the loading of overrides.
     */
    public static void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
        setNonRoutingOverride(!enabled);
    }

    /**
     * Writes synchronously on the calling thread, without FILE_LOCK.
     */
    public static void recordResult(String sectionName, String keyName, String value) {
        setValueInFile(sectionName, keyName, value);
    }

    /**
     * Only delegates; the peer and SSL handling is in updateSslState.
     */
    public static void saveConnectionDetails(ServerEndpoint endpoint) {
        updateSslState(endpoint);
    }

    public static void setUseSsl(boolean useSsl) {
        setLogonFlag(useSsl);
    }

    /**
     * Queued, so getValue on another instance may still return the old language right after this
     * call.
     */
    public static void saveLanguage(String language) {
        runInBackground(() -> setValueInFile(logonSection, languageKey, language));
    }

    /**
     * The trading mode ("l" or "p") the next login starts in.
     */
    public static void saveLoginPreference(String tradingMode) {
        setStringValue(getDefaultIniPath(), tradingMode);
    }

    /**
     * The login host as "host:port", kept as Communication/Peer.
     */
    public static void saveHostSpec(String hostSpec) {
        runInBackground(() -> setValueInFile(communicationSection, peerKey, hostSpec));
    }

    /**
     * Returns the default file path, not a section name.
     */
    public static String currentSection() {
        return getDefaultIniPath();
    }

    /**
     * Same as getTradingMode, including the queued write of a fallback mode when none is stored.
     */
    public static String tradingModeOf(String iniPath) {
        return getTradingMode(iniPath);
    }

    /**
     * Both flags are needed, so setDemoModeAllowed(false) hides demo mode without clearing
     * demoMode.
     */
    public static boolean isDemoMode() {
        return demoModeAllowed && demoMode;
    }

    public static void setDemoMode(boolean value) {
        demoMode = value;
    }

    public static void setDemoModeAllowed(boolean value) {
        demoModeAllowed = value;
    }

    /**
     * Logon/modern_ui of the default file; the modern launcher UI unless set to false.
     */
    public static boolean isModernUi() {
        // Read through the cached instance. An unset key gives true, while any stored value other
        // than "1" or "true" gives false, so "no" turns the modern UI off.
        return getInstance().getBooleanOrDefault(logonSection, modernUiKey, true);
    }

    /**
     * This and each following alias up to isFlatLook return isModernUi unchanged, so they always
     * agree.
     */
    public static boolean isModernLogin() {
        return isModernUi();
    }

    public static boolean isModernLayout() {
        return isModernUi();
    }

    public static boolean isModernStyle() {
        return isModernUi();
    }

    public static boolean isLauncherMode() {
        return isModernUi();
    }

    public static boolean useModernButtons() {
        return isModernUi();
    }

    public static boolean useHeaderLabels() {
        return isModernUi();
    }

    public static boolean isDeepBackground() {
        return isModernUi();
    }

    public static boolean isFlatLook() {
        return isModernUi();
    }

    /**
     * The modern look in one of the modern themes (dark or light), not the classic one.
     */
    public static boolean isModernTheme() {
        // The theme name comes from the cached instance, so IBIS mode reads "v_colorPalletName",
        // and an unset palette counts as "dark".
        String theme = getThemeName(getInstance());
        return isModernUi() && ("dark".equals(theme) || "light".equals(theme));
    }

    /**
     * Guard flags of the look and feel: the normal branches run.
     */
    public static boolean isBlurDisabled() {
        return false;
    }

    public static boolean isMatteBorderEnabled() {
        return false;
    }

    /**
     * Constant; none of these guard flags reads the file.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isBadgeEnabled() {
        return false;
    }

    public static boolean isFlagEnabled() {
        return false;
    }

    public static boolean isHideOwnerOnSplash() {
        return false;
    }

    public static boolean isRegistrationEnabled() {
        return false;
    }

    /**
     * Changes branching in every method that tests the array; storing null switches them all to
     * their null-array paths at once.
     */
    public static void setControlFlowKeys(StringUtils[] controlFlowKeys) {
        JtsIniSettings.controlFlowKeys = controlFlowKeys;
    }

    /**
     * Each guarded method reads this once at its start, so a change made by setControlFlowKeys
     * while a method runs does not affect that call.
     */
    public static StringUtils[] getControlFlowKeys() {
        return controlFlowKeys;
    }
}
