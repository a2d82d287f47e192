package obtator.jclient.login;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.UrlRegion;

/**
 * Holds the launcher's parsed arguments (key=value pairs, and param1, param2... for the plain
 * words) and applies them, with jts.ini, to the login settings.
 */
public final class PropertyHelper {
    static final String PARAM_PREFIX = "param";
    static final String PEER_KEY = "peer";
    private static final String communicationSection = "Communication";

    private static Properties arguments = new Properties();
    private static String defaultServer;
    private static String logDir;
    private static final Map<String, Boolean> logStates = new HashMap<String, Boolean>();

    /**
     * Starts over with no arguments; the server is the one used when neither the arguments nor
     * jts.ini name a peer.
     */
    static void initialize(String server) {
        arguments = new Properties();
        defaultServer = server;
        logDir = null;
        logStates.clear();
    }

    static Properties getArguments() {
        return arguments;
    }

    /**
     * A flag is set by name=true (or 1, yes, on) or by the plain word name among the arguments,
     * in any letter case.
     */
    public static boolean isFlagSet(Properties props, String name) {
        for (String key : props.stringPropertyNames()) {
            String value = props.getProperty(key);
            if (key.equalsIgnoreCase(name)) {
                return isTrue(value);
            }
            if (key.startsWith(PARAM_PREFIX) && name.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTrue(String value) {
        return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value)
                || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value));
    }

    /**
     * The peer as "host:port": the peer argument, else [Communication] Peer of jts.ini, else the
     * default server.
     */
    static String getServer(Properties props, JtsIniSettings ini) {
        String server = props.getProperty(PEER_KEY);
        if (StringUtils.isEmpty(server)) {
            server = ini.getString(communicationSection, "Peer");
        }
        return StringUtils.isEmpty(server) ? defaultServer : server;
    }

    /** The install directory (param1) holds jts.ini, the jars and the logs. */
    static void setInstallDir(LoginSettings settings, String path) {
        settings.setJtsDirectory(path);
    }

    /** Without jts.ini the run is a first run. */
    static void initEnvironment(TwsLoginSettings settings, JtsIniSettings ini, boolean hasIniFile) {
        settings.setFlagAe(!hasIniFile);
    }

    /**
     * The settings' properties (the browser to use and the like): the [browser] section of
     * jts.ini, then the key=value arguments over it; the plain words are left out.
     */
    static Map<String, String> collectOverrides(TwsLoginSettings settings, Properties props, JtsIniSettings ini) {
        Map<String, String> overrides = new HashMap<String, String>();
        for (String key : new String[] {"linux_browser", "win_browser", "mac_browser"}) {
            String value = ini.getString(JtsIniSettings.browserSection, key);
            if (StringUtils.isNotEmpty(value)) {
                overrides.put(key, value);
            }
        }
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith(PARAM_PREFIX)) {
                overrides.put(key, props.getProperty(key));
            }
        }
        return overrides;
    }

    /**
     * Keeps the arguments of this launch; the ns argument names the server.
     */
    static void applySessionSettings(TwsLoginSettings settings, boolean hasIniFile, JtsIniSettings ini, Properties props) {
        arguments = props;
        String serverName = props.getProperty(LoginSettings.NS_KEY);
        if (StringUtils.isNotEmpty(serverName)) {
            settings.setServerName(serverName);
        }
    }

    /**
     * Offers the settings folders found for the source directory; [Communication] SettingsDir of
     * jts.ini, when set, is added and chosen, else the folder already marked selected, else the
     * first.
     */
    static void applyOptions(TwsLoginSettings settings, SettingsOption[] options, JtsIniSettings ini) {
        SettingsOption selected = options[0];
        for (SettingsOption option : options) {
            if (option.isSelected()) {
                selected = option;
                break;
            }
        }
        String settingsDir = ini.getString(communicationSection, "SettingsDir");
        if (StringUtils.isNotEmpty(settingsDir)) {
            selected = new SettingsOption(settingsDir);
            options = SettingsOption.addIfAbsent(selected, options);
        }
        SettingsOption.markSelected(options, selected);
        settings.setSettingsFolders(options);
        settings.setDefaultDirectory(selected.getPath());
    }

    /**
     * A region chosen in jts.ini ([Communication] Region, by its code) gives the connection its
     * host and port, over the peer; the custom region, which has no host, keeps the peer.
     */
    static void updateSettings(TwsLoginSettings settings, JtsIniSettings ini, boolean save) {
        String code = ini.getString(communicationSection, JtsIniSettings.regionKey);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        for (UrlRegion region : UrlRegion.ALL) {
            if (code.equalsIgnoreCase(region.getCode())
                    && !HostPort.isAddressBlank(region.getHost(), region.getPort())) {
                settings.setConnectionAddress(region.getHost(), region.getPort());
                return;
            }
        }
    }

    static void setLogState(String name, boolean existed) {
        logStates.put(name, existed);
    }

    static void setLogDir(String dir) {
        logDir = dir;
    }

    private PropertyHelper() {
    }
}
