/*
 * Stores login and launch settings in mutable fields, filled by setters during launch and read
 * back through LoginContext getters. Several getters read fields with other names. For example,
 * isFlagK reads flagO, isFlagI reads flagP, isLegacyMode reads flagQ, isFlagJ reads flagR,
 * isTrialAccount reads flagS, isFlagG reads flagE and isFlagQ reads flagH. Some answers combine
 * fields: isQaScope and isFlagH depend on flagD, getBrowser depends on the properties map and the
 * operating system, and getProperty depends on a separate map that putProperty fills. Connection
 * features and endpoints sit in copy-on-write collections, so iteration is not disturbed by
 * concurrent changes. The subclass TwsLoginSettings supplies methods such as isFlagD and
 * getLanguage.
 */
package obtator.jclient.login;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import obtator.autorestart.AutoRestartDescriptor;
import obtator.jauthentication.Authenticator;
import obtator.jclient.BeeUser;
import obtator.jclient.context.IApplicationContext;
import obtator.jconnection.ClientConnection;
import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.WebRegionMgr;

public abstract class LoginSettings implements LoginContext {
    public static final String QA_SCOPE_VALUE = "qa";
    public static final String BETA_VALUE = "beta";
    public static final String MODE_KEY = "mode";
    public static final String NS_KEY = "ns";

    /**
     * Starts at DEFAULT, the same value DefaultApplicationContext reports.
     */
    private WebRegionMgr.CookbookMode cookbookMode = WebRegionMgr.CookbookMode.DEFAULT;
    private String serverUrl;
    private boolean connectionFlag;
    private boolean autoLogin;
    private boolean offlineMode;
    private boolean flagO;
    private boolean flagP;
    private boolean flagQ;
    private boolean flagR;
    private boolean flagS;
    /**
     * Starts at TWS, and each setMode(String) call sets it again.
     */
    private IApplicationContext.Mode mode = IApplicationContext.Mode.TWS;
    /**
     * Starts at EXTERNAL, the restricted scope, until setUserScope changes it.
     */
    private IApplicationContext.UserScope userScope = IApplicationContext.UserScope.EXTERNAL;
    private String password;
    private String proxyHost;
    /**
     * Held as a private copy whenever FlowKeys.get() returns null; see setKeyData and getKeyData.
     */
    private byte[] keyData;
    private boolean savePassword;
    private AutoRestartDescriptor autoRestartDescriptor;
    private String serverName;
    private String serverHost;
    private String hostName;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    /**
     * The features currently enabled. isConnectionFeatureEnabled tests membership here, and
     * onCcpConnectionFeatureReset empties the set.
     */
    private final Set<IJtsContext.CcpConnectionFeature> connectionFeatures;
    private boolean flagH;
    private BeeUser beeUser;
    private Authenticator authenticator;
    /**
     * resolveValue and resolveDefaultPath concatenate onto these two directories with no separator
     * added. For example, "c:\jts\" and "jts.ini" give "c:\jts\jts.ini".
     */
    private String jtsDir = "c:\\jts\\";
    private String defaultDirectory = "c:\\jts\\";
    /**
     * isHeadless reads the length of this array, so it must be set before that call.
     */
    private SettingsOption[] settingsFolders;
    /**
     * Created on first use by putProperty, read by getProperty and returned by getBrowserMap. It
     * is separate from properties.
     */
    private Map<String, String> browserMap;
    private ClientConnection clientConnection;
    /**
     * The key=value launch arguments, read by lookup and getBrowser; it may be null.
     */
    private Map<String, String> properties;
    private String userName;
    /**
     * Endpoints registered through addConnectionListener, stored in a copy-on-write list so
     * iteration sees a stable snapshot.
     */
    private final List<ServerEndpoint> connectionEndpoints = new CopyOnWriteArrayList<>();

    public LoginSettings() {
        this.connectionFeatures = new CopyOnWriteArraySet<>();
    }

    @Override
    public WebRegionMgr.CookbookMode getCookbookMode() {
        return this.cookbookMode;
    }

    @Override
    public String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    public boolean isConnectionFlagSet() {
        return this.connectionFlag;
    }

    @Override
    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    @Override
    public boolean isOfflineMode() {
        return this.offlineMode;
    }

    @Override
    public boolean isFlagK() {
        // Reads flagO, which setAutoLogin writes.
        return this.flagO;
    }

    @Override
    public boolean isFlagI() {
        // Reads flagP, set by setFlagP; isFlagP itself is fixed at true.
        return this.flagP;
    }

    @Override
    public boolean isLegacyMode() {
        return this.flagQ;
    }

    @Override
    public boolean isFlagJ() {
        return this.flagR;
    }

    @Override
    public boolean isTrialAccount() {
        return this.flagS;
    }

    @Override
    public String getDefaultDirectory() {
        return this.defaultDirectory;
    }

    @Override
    public SettingsOption[] getSettingsFolders() {
        return this.settingsFolders;
    }

    @Override
    public Map<String, String> getProperties() {
        return this.properties;
    }

    @Override
    public Map<String, String> getBrowserMap() {
        return this.browserMap;
    }

    @Override
    public IApplicationContext.Mode getMode() {
        return this.mode;
    }

    @Override
    public IApplicationContext.UserScope getUserScope() {
        return this.userScope;
    }

    @Override
    public boolean isQaScope() {
        final String[] keys = FlowKeys.get();
        // Only the QA, enterprise and internal scopes count, and only while flagD is set
        if (keys == null && !this.flagD) {
            return false;
        }
        IApplicationContext.UserScope scope = this.getUserScope();
        IApplicationContext.UserScope expected = IApplicationContext.UserScope.QA;
        // Each block below runs only when FlowKeys.get() returns null. It returns true on a match,
        // then moves the expected scope on from QA to ENTERPRISE to INTERNAL, which the last line
        // compares. For example, flagD set with the ENTERPRISE scope gives true. With a non-null
        // FlowKeys.get() result, the flagD test and both blocks are skipped, and only QA is
        // compared.
        if (keys == null) {
            if (scope == expected) {
                return true;
            }
            scope = this.getUserScope();
            expected = IApplicationContext.UserScope.ENTERPRISE;
        }
        if (keys == null) {
            if (scope == expected) {
                return true;
            }
            scope = this.getUserScope();
            expected = IApplicationContext.UserScope.INTERNAL;
        }
        return scope == expected;
    }

    @Override
    public boolean isFlagG() {
        return this.flagE;
    }

    @Override
    public boolean isFlagH() {
        // When FlowKeys.get() returns null, the result is flagD && flagF, so a false flagD gives
        // false whatever flagF holds. Otherwise it returns flagD alone.
        final String[] keys = FlowKeys.get();
        boolean enabled = this.flagD;
        if (keys == null) {
            if (!enabled) {
                return false;
            }
            enabled = this.flagF;
        }
        return enabled;
    }

    @Override
    public LinkEntries getSelectionState() {
        // Always the shared empty selection here; TwsLoginSettings returns its own.
        return LinkEntries.EMPTY;
    }

    @Override
    public String getConnectionLabel() {
        return null;
    }

    @Override
    public String getLoginPassword() {
        return this.password;
    }

    @Override
    public void onCcpConnectionFeatureReset() {
        // Disables every feature; addConnectionFeature re-enables them one at a time.
        this.connectionFeatures.clear();
    }

    @Override
    public boolean isFlagP() {
        // Fixed at true whatever setFlagP stores, since that field only feeds isFlagI.
        return true;
    }

    @Override
    public boolean isFlagQ() {
        // Reads flagH, set by setFlagH.
        return this.flagH;
    }

    @Override
    public String getProxyHost() {
        return this.proxyHost;
    }

    @Override
    public byte[] getKeyData() {
        // When FlowKeys.get() returns null, the caller gets a fresh copy, so changing the returned
        // array leaves the stored one alone; null stays null. Otherwise the stored array itself is
        // returned.
        final String[] keys = FlowKeys.get();
        byte[] copy = this.keyData;
        if (keys == null) {
            copy = copy != null ? Arrays.copyOf(this.keyData, this.keyData.length) : null;
        }
        return copy;
    }

    @Override
    public boolean isSavePassword() {
        return this.savePassword;
    }

    @Override
    public String getServerName() {
        return this.serverName;
    }

    @Override
    public String getServerHost() {
        return this.serverHost;
    }

    @Override
    public String getHostName() {
        return this.hostName;
    }

    @Override
    public BeeUser getSession() {
        return this.beeUser;
    }

    @Override
    public Authenticator getAuthenticator() {
        return this.authenticator;
    }

    @Override
    public ClientConnection getClientConnection() {
        return this.clientConnection;
    }

    @Override
    public LoginEnvironment getEnvironment() {
        return null;
    }

    @Override
    public AutoRestartDescriptor getAutoRestartDescriptor() {
        return this.autoRestartDescriptor;
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public void setUsername(final String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    /** The account name: the user's. */
    @Override
    public String getTitle() {
        return this.userName;
    }

    /** The folder the application's jars are kept under: the jts directory. */
    @Override
    public String getVersion() {
        return this.jtsDir;
    }

    @Override
    public String getDirectory(final String username) {
        // Delegates to LoginLauncher.getUserDirPath and reads no field.
        return LoginLauncher.getUserDirPath(username);
    }

    /** A launch argument (key=value) by its key. */
    @Override
    public String lookup(final String key) {
        // Gives null when no properties were set or the key is absent.
        return this.properties == null ? null : this.properties.get(key);
    }

    @Override
    public void addConnectionListener(final ServerEndpoint endpoint) {
        // Duplicate endpoints are kept because the list is not a set; removal drops the first
        // equal entry.
        this.connectionEndpoints.add(endpoint);
    }

    @Override
    public void removeConnectionListener(final ServerEndpoint endpoint) {
        this.connectionEndpoints.remove(endpoint);
    }

    @Override
    public void disableConnectionFeature(final IJtsContext.CcpConnectionFeature ccpConnectionFeature) {
        // Removing a feature that is not enabled changes nothing.
        this.connectionFeatures.remove(ccpConnectionFeature);
    }

    @Override
    public boolean isConnectionFeatureEnabled(final IJtsContext.CcpConnectionFeature ccpConnectionFeature) {
        return this.connectionFeatures.contains(ccpConnectionFeature);
    }

    public void setCookbookMode(final WebRegionMgr.CookbookMode cookbookMode) {
        this.cookbookMode = cookbookMode;
    }

    public void setServerUrl(final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setFlagD(final boolean flagD) {
        this.flagD = flagD;
    }

    public void setConnectionFlag(final boolean connectionFlag) {
        this.connectionFlag = connectionFlag;
    }

    public void setAutoLoginEnabled(final boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    public void setServerHost(final String s) {
        this.serverHost = s;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public void setOfflineMode(final boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * Writes flagO, which isFlagK reads. The autoLogin field behind isAutoLogin is set only by
     * setAutoLoginEnabled.
     */
    @Override
    public void setAutoLogin(final boolean flagO) {
        this.flagO = flagO;
    }

    public void setFlagP(final boolean flagP) {
        this.flagP = flagP;
    }

    public void setFlagQ(final boolean flagQ) {
        this.flagQ = flagQ;
    }

    public void setFlagR(final boolean flagR) {
        this.flagR = flagR;
    }

    public void setFlagS(final boolean flagS) {
        this.flagS = flagS;
    }

    @Override
    public void setSession(BeeUser beeUser) {
        this.beeUser = beeUser;
    }

    @Override
    public void setDefaultDirectory(final String directory) {
        // Stored normalized, so resolveDefaultPath appends to the normalized form.
        this.defaultDirectory = StringUtils.normalizePath(directory);
    }

    @Override
    public void setJtsDirectory(final String directory) {
        this.jtsDir = StringUtils.normalizePath(directory);
    }

    @Override
    public void setSettingsFolders(final SettingsOption[] settingsFolders) {
        this.settingsFolders = settingsFolders;
    }

    @Override
    public void setProperties(final Map<String, String> properties) {
        this.properties = properties;
    }

    public void setUserScope(final IApplicationContext.UserScope userScope) {
        this.userScope = userScope;
    }

    public void setFlagE(final boolean flagE) {
        this.flagE = flagE;
    }

    public void setFlagF(final boolean flagF) {
        this.flagF = flagF;
    }

    @Override
    public void setPassword(final String password) {
        this.password = password;
    }

    public void setFlagH(final boolean flagH) {
        this.flagH = flagH;
    }

    @Override
    public void setProxyHost(final String proxyHost) {
        this.proxyHost = proxyHost;
    }

    @Override
    public void setKeyData(final byte[] original) {
        final String[] keys = FlowKeys.get();
        byte[] copy = original;
        if (keys == null) {
            // When FlowKeys.get() returns null, the stored array is a copy, so later changes to
            // the caller's array do not reach keyData. Otherwise the caller's array is kept as is.
            copy = copy != null ? Arrays.copyOf(original, original.length) : null;
        }
        this.keyData = copy;
    }

    @Override
    public void setSavePassword(final boolean savePassword) {
        this.savePassword = savePassword;
    }

    @Override
    public void setRestartHandler(final AutoRestartDescriptor autoRestartDescriptor) {
        this.autoRestartDescriptor = autoRestartDescriptor;
    }

    @Override
    public void setAuthenticator(final Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void setClientConnection(final ClientConnection clientConnection) {
        this.clientConnection = clientConnection;
    }

    @Override
    public void addConnectionFeature(final IJtsContext.CcpConnectionFeature ccpConnectionFeature) {
        this.connectionFeatures.add(ccpConnectionFeature);
    }

    @Override
    public String getJtsDirectory() {
        return this.jtsDir;
    }

    @Override
    public boolean isMultiSession() {
        return true;
    }

    @Override
    public String resolveValue(final String str) {
        // Plain concatenation onto the jts directory; for example, "c:\jts\" and "jts.ini" give
        // "c:\jts\jts.ini".
        return this.jtsDir + str;
    }

    @Override
    public String resolveDefaultPath(final String str) {
        return this.defaultDirectory + str;
    }

    /**
     * When FlowKeys.get() returns null, the result is true only for more than one settings folder:
     * 2 folders map to 1, whose low bit is set, while 0 or 1 folders map to 0. Otherwise it is
     * true when the folder count is odd, such as 3.
     */
    @Override
    public boolean isHeadless() {
        final String[] keys = FlowKeys.get();
        int length = this.settingsFolders.length;
        if (keys == null) {
            length = length > 1 ? 1 : 0;
        }
        return (length & 1) != 0;
    }

    /**
     * When FlowKeys.get() returns null, a properties map that StringUtils.isEmpty reports as empty
     * gives "". Otherwise the first matching system wins, tested in the order Linux, Windows, Mac,
     * then Mac OS X. Each reads linux_browser, win_browser or mac_browser, and both Mac tests read
     * mac_browser. A missing key gives null, and no match gives "".
     */
    @Override
    public String getBrowser() {
        final Map<String, String> properties = this.getProperties();
        final String[] keys = FlowKeys.get();
        String browser = "";
        boolean flag = StringUtils.isEmpty((Object) properties);
        if (keys == null) {
            if (flag) {
                return browser;
            }
            flag = StringUtils.isLinux();
        }
        if (keys == null) {
            if (flag) {
                return properties.get("linux_browser");
            }
            flag = StringUtils.isWindows();
        }
        if (keys == null) {
            if (flag) {
                return properties.get("win_browser");
            }
            flag = StringUtils.isMac();
        }
        if (keys == null) {
            if (flag) {
                return properties.get("mac_browser");
            }
            flag = StringUtils.isMacOsX();
        }
        if (!flag) {
            return browser;
        }
        browser = properties.get("mac_browser");
        return browser;
    }

    /**
     * When FlowKeys.get() returns null, a key without text according to Logs.hasText is ignored. A
     * key and value that both have text are stored, creating the map on first use, and a value
     * without text removes the key. For example, ("a", "") after ("a", "b") leaves no entry for
     * "a". With a non-null FlowKeys.get() result, nothing is stored or removed.
     */
    @Override
    public void putProperty(final String str, final String str2) {
        final String[] keys = FlowKeys.get();
        boolean valid = Logs.hasText(str);
        if (keys == null) {
            if (!valid) {
                return;
            }
            valid = Logs.hasText(str2);
        }
        // An empty value removes the key
        if (valid) {
            if (keys == null) {
                if (this.browserMap == null) {
                    this.browserMap = new HashMap<String, String>();
                }
                this.browserMap.put(str, str2);
            }
            if (keys == null) {
                return;
            }
        }
        if (keys == null && this.browserMap != null) {
            this.browserMap.remove(str);
        }
    }

    @Override
    public String getProperty(final String str) {
        final String[] keys = FlowKeys.get();
        // Before any property is stored the key=value launch arguments answer; a blank key gives null.
        if (this.browserMap != null) {
            String s = str;
            if (keys == null) {
                if (!Logs.hasText(s)) {
                    return null;
                }
                // Once the map exists, launch arguments are no longer consulted, so a key missing
                // from the map gives null even if properties holds it.
                s = this.browserMap.get(str);
            }
            return s;
        }
        return this.lookup(str);
    }

    public void setMode(final String s) {
        final String[] keys = FlowKeys.get();
        String name = s;
        if (keys == null) {
            if (name == null) {
                this.mode = IApplicationContext.Mode.TWS;
                return;
            }
            // Compared with s below, so only a string that StringUtils.isEqual finds equal to
            // "IBIS" selects IBIS; "TWS" or "" give TWS, and null gave TWS above.
            name = IApplicationContext.Mode.IBIS.name();
        }
        // Anything other than the IBIS mode name selects TWS
        if (StringUtils.isEqual(name, s)) {
            this.mode = IApplicationContext.Mode.IBIS;
        } else {
            this.mode = IApplicationContext.Mode.TWS;
        }
    }
}
