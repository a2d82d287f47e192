/*
 * Extends LoginSettings with the settings the TWS login uses. These include more flags, the
 * connection endpoint the login targets, link and selection entries, demo users, and a map of
 * named launch values. A static block builds unmodifiable lists of region choices and gateway
 * endpoints from UrlRegion, once when the class loads. setConnection raises connectionDifferent
 * and resetConnectionDifferent clears it. getConnectionDetails reads it to choose between the
 * local endpoint and the client connection's endpoint. Many setters store strings in the values
 * map under fixed names, which isDetailedLogging and getSelectionMode read back.
 */
package obtator.jclient.login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import obtator.autorestart.AutoRestart;
import obtator.jconnection.ClientConnection;
import obtator.jconnection.ConnectionEndpoint;
import obtator.jconnection.ServerEndpoint;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.NameProvider;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.UrlRegion;

public class TwsLoginSettings extends LoginSettings {
    public static final String DONT_ROUND_KEY = "tws.dont_round";
    /**
     * Holds one choice per UrlRegion.ALL entry, in the same order as DEFAULT_CONNECTIONS.
     */
    public static final List<RegionChoice> ENTRIES;
    /** The regions' gateways, in the order of the regions. */
    public static final List<ServerEndpoint> DEFAULT_CONNECTIONS;
    /** The internal and development gateways, which the network monitor leaves alone. */
    public static final List<ServerEndpoint> EXCLUDED_CONNECTIONS;
    /**
     * Hides LoginSettings.flagS: isRememberMe and setRememberMe use this field, while
     * isTrialAccount reads the parent's.
     */
    private boolean flagS;
    private boolean flagT;
    private boolean flagU;
    private boolean flagV;
    private boolean flagW;
    private boolean flagX;
    private boolean flagY;
    private boolean flagZ;
    /**
     * Taken from StringUtils.getDefaultText() at construction and returned by getLanguage; no
     * setter changes it.
     */
    private String defaultText;
    private boolean flagAb;
    private int portValue;
    private boolean flagAd;
    private boolean flagAe;
    private final LinkEntries linkEntries;
    /**
     * Boxed values, so both start as null until set.
     */
    private Boolean flagValue;
    private Boolean flagOverride;
    /**
     * The endpoint the login targets. setConnection replaces it, and the setConnection... helpers
     * edit it in place.
     */
    private ConnectionEndpoint connection;
    /**
     * Raised by setConnection. While it is set, getConnectionDetails prefers the local endpoint
     * over an active client connection's endpoint.
     */
    private boolean connectionDifferent;
    private String buildNumber;
    private LinkEntries selectionState;
    private boolean debug;
    private final List<String> demoUsers = new ArrayList<>();
    /**
     * A concurrent map, which rejects null values, so setValue removes a name instead of storing
     * null.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    /**
     * Filled by setAdInfo or on the first getAdInfo call, which casts it to AdInfoHolder.
     */
    private Object adInfo;
    private boolean showWelcome;

    static {
        // Both lists are sized to the region count, so each region adds one choice and one
        // endpoint at matching indexes.
        final List<RegionChoice> list = new ArrayList<>(UrlRegion.ALL.size());
        final List<ServerEndpoint> connections = new ArrayList<>(UrlRegion.ALL.size());
        for (final UrlRegion region : UrlRegion.ALL) {
            list.add(new RegionChoice(region));
            connections.add(new ServerEndpoint(region.getHost(), region.getPort()));
        }
        ENTRIES = Collections.unmodifiableList(list);
        DEFAULT_CONNECTIONS = Collections.unmodifiableList(connections);
        // Internal regions come first and development regions after; an endpoint found in both is
        // listed twice.
        final List<ServerEndpoint> excluded = new ArrayList<>();
        for (final UrlRegion region : UrlRegion.INTERNAL_REGIONS) {
            excluded.add(new ServerEndpoint(region.getHost(), region.getPort()));
        }
        for (final UrlRegion region : UrlRegion.DEVELOPMENT_REGIONS) {
            excluded.add(new ServerEndpoint(region.getHost(), region.getPort()));
        }
        EXCLUDED_CONNECTIONS = Collections.unmodifiableList(excluded);
    }

    public TwsLoginSettings() {
        this.linkEntries = new LinkEntries();
        this.connection = new ConnectionEndpoint();
        this.selectionState = new LinkEntries();
        this.defaultText = StringUtils.getDefaultText();
    }

    /**
     * When FlowKeys.get() returns null, the result is !(flagY && flagZ): flagY false gives true,
     * and flagY and flagZ both true give false. Otherwise it returns flagY.
     */
    @Override
    public boolean isFlagD() {
        final String[] keys = FlowKeys.get();
        boolean enabled = this.flagY;
        if (keys == null) {
            if (!enabled) {
                return true;
            }
            enabled = this.flagZ;
        }
        if (keys != null) {
            return enabled;
        }
        return !enabled;
    }

    @Override
    public boolean isFlagE() {
        // Reads flagZ, which isFlagD also uses.
        return this.flagZ;
    }

    @Override
    public boolean isRememberMe() {
        return this.flagS;
    }

    @Override
    public boolean isSecureConnection() {
        return this.flagT;
    }

    @Override
    public boolean isDemoMode() {
        return this.flagU;
    }

    @Override
    public boolean isProxyEnabled() {
        return this.flagW;
    }

    @Override
    public boolean isReconnectEnabled() {
        return this.flagV;
    }

    @Override
    public String getLanguage() {
        return this.defaultText;
    }

    @Override
    public boolean isAutoUpdate() {
        return this.flagX;
    }

    @Override
    public boolean isPromptEnabled() {
        return this.flagAb;
    }

    @Override
    public boolean isFlagN() {
        // Always false here.
        return false;
    }

    @Override
    public String getBuildNumber() {
        return this.buildNumber;
    }

    public int getPortValue() {
        return this.portValue;
    }

    public Boolean getFlagValue() {
        return this.flagValue;
    }

    @Override
    public Boolean getLastSessionFlag() {
        return this.flagOverride;
    }

    @Override
    public Boolean getStoredFlag() {
        // Autoboxes the primitive flagAd, so the result is never null.
        return this.flagAd;
    }

    @Override
    public boolean isFirstRun() {
        return this.flagAe;
    }

    @Override
    public LinkEntries getSelectionState() {
        // Starts as an empty list of its own rather than the shared EMPTY, and setSelectionState
        // may replace it.
        return this.selectionState;
    }

    @Override
    public String getConnectionLabel() {
        return null;
    }

    @Override
    public LinkEntries getLinkEntries() {
        return this.linkEntries;
    }

    @Override
    public boolean isSplitLogin() {
        return false;
    }

    public void setFlagY(final boolean flagY) {
        this.flagY = flagY;
    }

    public void setFlagZ(final boolean flagZ) {
        this.flagZ = flagZ;
    }

    public void setRememberMe(final boolean flagS) {
        this.flagS = flagS;
    }

    public void setFlagT(final boolean flagT) {
        this.flagT = flagT;
    }

    public void setFlagU(final boolean flagU) {
        this.flagU = flagU;
    }

    public void setFlagW(final boolean flagW) {
        this.flagW = flagW;
    }

    public void setFlagV(final boolean flagV) {
        this.flagV = flagV;
    }

    public void setFlagX(final boolean flagX) {
        this.flagX = flagX;
    }

    public void setFlagValue(final Boolean flagValue) {
        this.flagValue = flagValue;
    }

    public void setFlagAb(final boolean flagAb) {
        this.flagAb = flagAb;
    }

    public void setPortValue(final int portValue) {
        this.portValue = portValue;
    }

    @Override
    public void setLastSessionFlag(final Boolean flagOverride) {
        this.flagOverride = flagOverride;
    }

    public void setFlagAd(final Boolean flagAd) {
        // Unboxes the argument, so null throws NullPointerException.
        this.flagAd = flagAd;
    }

    public void setFlagAe(final boolean flagAe) {
        this.flagAe = flagAe;
    }

    public void setSelectionState(final LinkEntries selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * When FlowKeys.get() returns null, a missing or inactive client connection gives the local
     * endpoint. An active one gives its own endpoint unless connectionDifferent is set, in which
     * case the local endpoint wins. For example, an active connection with no setConnection since
     * the last reset gives the client connection's endpoint.
     */
    @Override
    public ConnectionEndpoint getConnectionDetails() {
        final ClientConnection clientConnection = this.getClientConnection();
        final String[] keys = FlowKeys.get();
        if (keys == null && clientConnection == null) {
            return this.connection;
        }
        // The client connection's endpoint is used unless a local endpoint was set explicitly
        boolean useLocal = clientConnection.isActive();
        if (keys == null) {
            if (!useLocal) {
                return this.connection;
            }
            useLocal = this.connectionDifferent;
        }
        if (!useLocal) {
            return clientConnection.getEndpoint();
        }
        return this.connection;
    }

    @Override
    public void setConnection(final ConnectionEndpoint connection) {
        // When FlowKeys.get() returns null, a host equal to the current one ignoring case, such as
        // "GW1" against "gw1", changes nothing and leaves the flag alone. Otherwise the endpoint
        // is replaced and marked. With a non-null FlowKeys.get() result, only the flag is raised.
        if (FlowKeys.get() == null) {
            if (connection.getHost().equalsIgnoreCase(this.connection.getHost())) {
                return;
            }
            this.connection = connection;
        }
        this.connectionDifferent = true;
    }

    @Override
    public void resetConnectionDifferent(final ConnectionEndpoint endpoint) {
        final String[] keys = FlowKeys.get();
        // When FlowKeys.get() returns null, a null endpoint clears the flag unconditionally.
        // Otherwise the flag is cleared only if the endpoint's host matches the current one,
        // ignoring case.
        if (keys == null) {
            if (endpoint == null) {
                this.connectionDifferent = false;
                return;
            }
        }
        if (!endpoint.getHost().equalsIgnoreCase(this.connection.getHost())) {
            return;
        }
        this.connectionDifferent = false;
    }

    public void setConnectionFromHostPort(final HostPort hostPort) {
        // HostPort.getPort holds the part before the colon, so "gw:4000" sets host "gw" and port
        // 4000.
        this.connection.setHost(hostPort.getPort());
        this.connection.setPort(hostPort.getPortNumber());
    }

    public void setConnectionFromEndpoint(final ServerEndpoint endpoint) {
        this.setConnectionAddress(endpoint.getHost(), endpoint.getPort());
    }

    public void setConnectionAddress(final String host, final int port) {
        this.connection.setHost(host);
        this.connection.setPort(port);
    }

    public void setConnectionSslOverride(final Boolean sslOverride) {
        this.connection.setSslOverride(sslOverride);
    }

    public boolean hasConnectionAddress() {
        final String[] keys = FlowKeys.get();
        // When FlowKeys.get() returns null, the result is the negation of isAddressBlank, so
        // ("gw", 4000) gives true and ("gw", 0) gives false.
        boolean result = HostPort.isAddressBlank(this.connection.getHost(), this.connection.getPort());
        if (keys == null) {
            result = !result;
        }
        return result;
    }

    /**
     * Ignores its argument.
     */
    @Override
    public void setLoginHost(final String s) {
    }

    /** The connection the login goes to, as the launch arguments and jts.ini give it. */
    public ConnectionEndpoint getLogonInfo() {
        return this.connection;
    }

    @Override
    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    /** Raw strings, names included, go to the log. */
    @Override
    public boolean isDetailedLogging() {
        // Reads the value setShowRawString stores; a missing value gives false, since
        // Boolean.parseBoolean(null) is false.
        return Boolean.parseBoolean(this.values.get("showRawString"));
    }

    @Override
    public String getSelectionMode() {
        // The value stored by setLaunchArgument, or null if it was never set or was cleared.
        return this.values.get("launchArgument");
    }

    @Override
    public String getDefaultInstanceId() {
        final LoginLauncher launcher = LoginLauncher.getInstance();
        // Null when no launcher instance exists.
        return launcher == null ? null : launcher.getId();
    }

    /** A read-only launch (argument readonly=true) offers no choice of the settings folder. */
    public boolean isReadOnly() {
        return Boolean.parseBoolean(this.lookup("readonly"));
    }

    /** The region is chosen automatically unless jts.ini names one ([Communication] Region). */
    public boolean isAutoRegion() {
        return StringUtils.isEmpty(JtsIniSettings.getString("Communication", "Region", null));
    }

    /** New users are welcomed unless this launch continues an automatic restart. */
    public boolean isWelcomeEnabled() {
        return !AutoRestart.isActive();
    }

    public void setShowWelcome(final boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    /** The first status line of the welcome splash: a greeting for a new user, else none. */
    public String getWelcomeContent() {
        return this.showWelcome ? Messages.get("Welcome") : null;
    }

    /** The demo consent answer is kept with the launch values. */
    public TwsLoginSettings getGdprStore() {
        return this;
    }

    public void saveAnswer(final NameProvider answer) {
        // Stores the answer's label under "gdprAnswer"; a null label removes any earlier answer.
        this.setValue("gdprAnswer", answer.getLabel());
    }

    /** After the final disconnect the next login starts from the configured endpoint again. */
    public TwsLoginSettings getDisconnectHandler() {
        return this;
    }

    public void onFinalDisconnect() {
        // Passing null clears connectionDifferent without comparing hosts whenever FlowKeys.get()
        // returns null.
        this.resetConnectionDifferent(null);
        this.showWelcome = false;
    }

    public void setSteps(final int steps) {
        this.setValue("steps", Integer.toString(steps));
    }

    /** Demo user names from the [demo] section of jts.ini. */
    public List<String> getDemoUsers() {
        // Returns the live list, so changes made by callers show up here.
        return this.demoUsers;
    }

    /** The active-directory login details from jts.ini, as obtator.jclient.AdInfoParser reads them. */
    public void setAdInfo(final Object adInfo) {
        this.adInfo = adInfo;
    }

    /** Before jts.ini is read, a new notice. */
    public synchronized obtator.jclient.AdInfoHolder getAdInfo() {
        // Synchronized, so concurrent first calls parse only once; later calls return the stored
        // holder.
        if (this.adInfo == null) {
            this.adInfo = obtator.jclient.AdInfoParser.parse(null);
        }
        return (obtator.jclient.AdInfoHolder) this.adInfo;
    }

    /**
     * Keeps a launch value by name; a null value removes it.
     */
    public void setValue(final String name, final String value) {
        // For example, setLaunchArgument(null) clears the stored argument, so getSelectionMode
        // then returns null.
        if (value == null) {
            this.values.remove(name);
        } else {
            this.values.put(name, value);
        }
    }

    public void setInternal(final boolean value) {
        // Stored as "true" or "false", which Boolean.parseBoolean reads back.
        this.setValue("internal", Boolean.toString(value));
    }

    public void setInternalAck(final boolean value) {
        this.setValue("internalAck", Boolean.toString(value));
    }

    public void setBeta(final boolean value) {
        this.setValue("beta", Boolean.toString(value));
    }

    public void setShowRawString(final boolean value) {
        this.setValue("showRawString", Boolean.toString(value));
    }

    public void setNsMsgDebug(final boolean value) {
        this.setValue("nsMsgDebug", Boolean.toString(value));
    }

    public void setPositionLogging(final boolean value) {
        this.setValue("positionLogging", Boolean.toString(value));
    }

    public void setServiceDebug(final boolean value) {
        this.setValue("serviceDebug", Boolean.toString(value));
    }

    public void setSsoDebug(final boolean value) {
        this.setValue("ssoDebug", Boolean.toString(value));
    }

    public void setUseCmPositionTracking(final boolean value) {
        this.setValue("useCmPositionTracking", Boolean.toString(value));
    }

    public void setUiBinding(final boolean value) {
        this.setValue("uiBinding", Boolean.toString(value));
    }

    public void setOnDemandSsl(final boolean value) {
        this.setValue("onDemandSsl", Boolean.toString(value));
    }

    public void setDeepDataDebug(final boolean value) {
        this.setValue("deepDataDebug", Boolean.toString(value));
    }

    public void setHistogramDebug(final boolean value) {
        this.setValue("histogramDebug", Boolean.toString(value));
    }

    public void setExtraDebug(final boolean value) {
        this.setValue("extraDebug", Boolean.toString(value));
    }

    public void setOutOfBandDebug(final boolean value) {
        this.setValue("outOfBandDebug", Boolean.toString(value));
    }

    public void setDelayedDirectRoute(final boolean value) {
        this.setValue("delayedDirectRoute", Boolean.toString(value));
    }

    public void setLaunchArgument(final String value) {
        this.setValue("launchArgument", value);
    }

    public void setCookbookUrl(final String value) {
        this.setValue("cookbookUrl", value);
    }

    public void setMaxUser(final String value) {
        this.setValue("maxUser", value);
    }

    public void setDemo(final String value) {
        this.setValue("demo", value);
    }

    public void setPassReset(final String value) {
        this.setValue("passReset", value);
    }

    public void setStartupOption(final String value) {
        this.setValue("startupOption", value);
    }

    public void setDstWarning(final String value) {
        this.setValue("dstWarning", value);
    }

}
