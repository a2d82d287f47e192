/*
 * Contract for the state a login shares: the server endpoint and hosts, credentials, mode switches
 * such as auto-login, offline, demo and proxy, settings folders and properties, directories, the
 * user session and connection features. Most members are abstract. The defaults derive from other
 * members: URL settings wrap this context, restricted mode mirrors offline mode, and encryption is
 * on whenever key data is present. Font adjustment depends on the TWS mode, and logging follows
 * debug. Setters pair with getters, so implementations hold this state for the length of a login.
 */
package obtator.jclient.login;

import java.util.Map;

import obtator.autorestart.AutoRestartDescriptor;
import obtator.jauthentication.Authenticator;
import obtator.jclient.BeeUser;
import obtator.jclient.context.IApplicationContext;
import obtator.jconnection.ClientConnection;
import obtator.jconnection.ConnectionEndpoint;
import obtator.jconnection.ServerEndpoint;

public interface LoginContext extends IApplicationContext {
    /**
     * A Windows path that already ends in a separator, so a file name can be appended directly.
     */
    public static final String defaultDirectory = "c:\\jts\\";

    public ServerEndpoint getConnectionDetails();

    public boolean isAutoLogin();

    public boolean isRememberMe();

    public boolean isSecureConnection();

    public boolean isOfflineMode();

    public boolean isDemoMode();

    public boolean isProxyEnabled();

    public boolean isReconnectEnabled();

    boolean isAutoUpdate();

    boolean isPromptEnabled();

    void setAutoLogin(boolean autoLogin);

    @Deprecated
    public boolean isLegacyMode();

    public boolean isTrialAccount();

    public Authenticator getAuthenticator();

    public ClientConnection getClientConnection();

    public LoginEnvironment getEnvironment();

    public boolean isMultiSession();

    /**
     * Both flags are boxed Booleans, so null is a possible answer that callers must handle.
     */
    public Boolean getLastSessionFlag();

    public Boolean getStoredFlag();

    public boolean isFirstRun();

    public String getUserName();

    public String getPassword();

    public String getServerName();

    public LinkEntries getSelectionState();

    public String getHostName();

    boolean isSplitLogin();

    /**
     * Trial support is off unless an implementation overrides this. isTrialAccount is a separate,
     * abstract query.
     */
    public default boolean isTrialEnabled() {
        return false;
    }

    public void addConnectionListener(ServerEndpoint endpoint);

    public void removeConnectionListener(ServerEndpoint endpoint);

    public String getTitle();

    public String getVersion();

    public String getBuildNumber();

    public BeeUser getSession();

    public void setSession(BeeUser session);

    public SettingsOption[] getSettingsFolders();

    public Map<String, String> getProperties();

    public String getLanguage();

    public boolean isHeadless();

    public void setSettingsFolders(SettingsOption[] folders);

    public void setProperties(Map<String, String> properties);

    public String lookup(String key);

    public void setServerName(String serverName);

    public void setUsername(String username);

    String resolveValue(String value);

    public void setAuthenticator(Authenticator authenticator);

    public void setClientConnection(ClientConnection settings);

    public void putProperty(String key, String value);

    public String getProperty(String key);

    public void setLastSessionFlag(Boolean flag);

    public void setPassword(String password);

    /**
     * Connection features are tracked per IJtsContext.CcpConnectionFeature value. They are added,
     * disabled and queried one at a time, and a separate callback handles their reset.
     */
    public boolean isConnectionFeatureEnabled(IJtsContext.CcpConnectionFeature feature);

    public void setHostName(String hostName);

    void disableConnectionFeature(IJtsContext.CcpConnectionFeature feature);

    void onCcpConnectionFeatureReset();

    public void setProxyHost(String proxyHost);

    public void setKeyData(byte[] keyData);

    public void setSavePassword(boolean savePassword);

    void setRestartHandler(AutoRestartDescriptor handler);

    AutoRestartDescriptor getAutoRestartDescriptor();

    void addConnectionFeature(IJtsContext.CcpConnectionFeature feature);

    String getServerHost();

    String getConnectionLabel();

    String getBrowser();

    String getDefaultDirectory();

    void setDefaultDirectory(String directory);

    String getJtsDirectory();

    void setJtsDirectory(String directory);

    String resolveDefaultPath(String name);

    /** The settings directory of the user. */
    String getDirectory(String username);

    void setConnection(ConnectionEndpoint connection);

    void resetConnectionDifferent(ConnectionEndpoint endpoint);

    void setLoginHost(String host);

    LinkEntries getLinkEntries();

    boolean isDebug();

    /** What the settings allow for outside URLs. */
    default UrlSettings getSettings() {
        // A new UrlSettings over this context is built on every call, and nothing is cached.
        return new UrlSettings(this);
    }

    /**
     * getConfig and getStore both delegate to getSettings, so overriding getSettings changes what
     * all three return.
     */
    default UrlSettings getConfig() {
        return getSettings();
    }

    default UrlSettings getStore() {
        return getSettings();
    }

    /** An offline login is restricted: it reaches no outside host and its network is not checked. */
    default boolean isRestricted() {
        return isOfflineMode();
    }

    /** Files are written encrypted once a key is set; the key carries no id of its own. */
    default boolean isEncryptionEnabled() {
        return getKeyData() != null;
    }

    /**
     * Returns whatever getKeyData returns, so a null key also means isEncryptionEnabled is false.
     */
    default byte[] getEncryptionKey() {
        return getKeyData();
    }

    default String getEncryptionSalt() {
        return "";
    }

    /** The -2 font adjustment is made for the TWS fonts only. */
    default boolean isFontAdjustmentEnabled() {
        return getMode() == IApplicationContext.Mode.TWS;
    }

    default boolean isLoggingEnabled() {
        // Logging follows isDebug by default. isDetailedLogging is a separate abstract switch.
        return isDebug();
    }

    boolean isDetailedLogging();

    /** The launch options, comma-separated (e.g. "nosel"). */
    String getSelectionMode();

    /** The id log lines carry before the session gives one: this machine's. */
    String getDefaultInstanceId();
}
