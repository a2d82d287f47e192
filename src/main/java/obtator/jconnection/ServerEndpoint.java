/*
 * Describes one server connection target: host, remote and local port, SSL flag with an optional
 * override, flags, last-used time and timeout. A static test-mode switch, read by this class and
 * by others in the package through isTestMode and isLive, changes how several methods here behave.
 * setSsl and setSslOverride both run updateSslSetting, which may turn SSL off and write the
 * preference to settings. equals and hashCode compare only host, port, localPort and ssl.
 */
package obtator.jconnection;

import java.net.InetAddress;
import java.net.Socket;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.CookbookUrlBuilder;
import obtator.trader.common.url.WebRegionMgr;

/**
 * Represents the HOST/PORT combination for the server to connect to
 */
public class ServerEndpoint {
    /**
     * Built with the no-argument constructor, so its host is null and its port is 0, and
     * isConfigured returns false for it until those are set.
     */
    public static final ServerEndpoint DEFAULT = new ServerEndpoint();

    private String host;

    private int port;

    private int localPort;

    private boolean ssl;

    /**
     * Three states: null means no override, and TRUE or FALSE is an explicit choice read by
     * updateSslSetting.
     */
    private Boolean sslOverride;

    private int flags;

    // the last time that this endpoint was used
    private long lastUsed;

    // timeout setting
    private int timeout;

    static {
        // Starts every run in live mode; setTestMode can change this later for the whole process.
        setTestMode(false);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getLocalPort() {
        return localPort;
    }

    public boolean isSsl() {
        return ssl;
    }

    public Boolean getSslOverride() {
        return sslOverride;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getFlags() {
        return flags;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public ServerEndpoint() {
    }

    public ServerEndpoint(int localPort, String host, int port) {
        this(localPort, host, port, 0);
    }

    public ServerEndpoint(String host, int port) {
        this(host, port, 0);
    }

    public ServerEndpoint(String host, int port, int flags) {
        this(0, host, port, flags);
    }

    /**
     * Every other field-based constructor ends here; ssl stays false, sslOverride null, and
     * timeout and lastUsed 0.
     */
    public ServerEndpoint(int localPort, String host, int port, int flags) {
        this.localPort = localPort;
        this.host = host;
        this.port = port;
        this.flags = flags;
    }

    /**
     * Given a connection, extract network information into an endpoint
     */
    public ServerEndpoint(SocketConnection connection) {
        boolean testMode = ServerEndpoint.isTestMode();

        Socket socket = connection.getSocket();
        setLocalPort(socket.getLocalPort());

        String host;
        InetAddress inetAddress = socket.getInetAddress();
        // Outside test mode, a socket with no remote address gives the host "unknown". The ssl
        // flag and flags keep their defaults.
        if (!testMode) {
            host = inetAddress == null ? "unknown" : socket.getInetAddress().getHostAddress();
        } else {
            host = inetAddress.getHostAddress();
        }
        setHost(host);
        setPort(socket.getPort());
    }

    /**
     * Make a copy of this endpoint
     */
    public ServerEndpoint copy() {
        // Copies every field, so the copy equals the original and has the same hash.
        ServerEndpoint endpoint = new ServerEndpoint();
        endpoint.host = this.host;
        endpoint.port = this.port;
        endpoint.localPort = this.localPort;
        endpoint.ssl = this.ssl;
        endpoint.sslOverride = this.sslOverride;
        endpoint.lastUsed = this.lastUsed;
        endpoint.timeout = this.timeout;
        endpoint.flags = this.flags;
        return endpoint;
    }

    /**
     * Return a URL that can be used for cookbook lookups.
     */
    public String toCookbookUrl(WebRegionMgr.CookbookMode mode) {
        return CookbookUrlBuilder.buildUrl(this, mode);
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
        // An existing FALSE override immediately resets ssl to false here.
        updateSslSetting();
    }

    public void setSslOverride(Boolean sslOverride) {
        this.sslOverride = sslOverride;
        updateSslSetting();
    }

    /**
     * Describe a connection for the human reader
     */
    public String describe() {
        boolean live = ServerEndpoint.isLive();
        StringBuilder msg = new StringBuilder();
        // In live mode the result is host:port followed by " (SSL)" when ssl is set, for example
        // "h:4001 (SSL)"; in test mode it is only "h:4001".
        String line = getHostAndPort();
        if (live) {
            msg.append(line);
            line = ssl ? " (SSL)" : "";
        }
        msg.append(line);
        return msg.toString();
    }

    public String getHostAndPort() {
        // A null host gives "null:port".
        return host + ":" + port;
    }

    /**
     * Indicates the node is suitably specified
     */
    public boolean isConfigured() {
        boolean testMode = ServerEndpoint.isTestMode();

        // the host must be specified
        boolean hostSet = StringUtils.isNotEmpty(host);
        if (testMode) {
            return hostSet;
        }
        // Outside test mode the port must also be positive; host "h" with port 0 gives false.
        return hostSet && port > 0;
    }

    /**
     * An explicit override of false switches SSL off and persists that setting
     */
    private void updateSslSetting() {
        boolean live = ServerEndpoint.isLive();
        Boolean override = sslOverride;
        // In live mode, no override means nothing changes and nothing is written to settings.
        if (live && override == null) {
            return;
        }

        // Unboxes the override; in live mode a null never reaches this line.
        boolean setting = override;
        if (live) {
            // Live cases: an override of TRUE writes nothing, and an override of FALSE with ssl
            // already false writes nothing. Only an override of FALSE with ssl true clears ssl and
            // writes false.
            if (setting || !ssl) {
                return;
            }
            ssl = false;
            setting = false;
        }
        // In test mode the override value is always written, whatever ssl is.
        JtsIniSettings.setUseSsl(setting);
    }

    @Override
    public int hashCode() {
        boolean testMode = ServerEndpoint.isTestMode();
        int prime = 31;
        int result = 1;
        // In live mode a null host contributes 0, matching equals, which treats two null hosts as
        // equal.
        result = prime * result + ((!testMode && host == null) ? 0 : host.hashCode());
        result = prime * result + port;
        result = prime * result + localPort;
        if (testMode) {
            result = prime * result + (ssl ? 1 : 0);
        } else {
            // Uses the same 1231 and 1237 values as Boolean.hashCode.
            result = prime * result + (ssl ? 1231 : 1237);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean live = ServerEndpoint.isLive();

        // In live mode the check goes identity first, then type, then host, port, localPort and
        // ssl; in test mode any two ServerEndpoint objects compare equal.
        if (live && obj == this)
            return true;
        boolean isEndpoint = obj instanceof ServerEndpoint;
        if (!live || !isEndpoint)
            return isEndpoint;

        ServerEndpoint other = (ServerEndpoint) obj;
        return StringUtils.areEqual(host, other.host) && port == other.port
                && localPort == other.localPort && ssl == other.ssl;
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * One flag for the whole process, with no per-instance copy; every isTestMode and isLive call
     * in the package reads it.
     */
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        ServerEndpoint.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !ServerEndpoint.isTestMode();
    }
}
