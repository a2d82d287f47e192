/*
 * Keeps one shared proxy setup. Building the single instance reads the SOCKS, HTTP and HTTPS proxy
 * system properties into the shared ProxyManager. The static block then turns on system proxies
 * and installs ProxyManager as the default selector. The host and port fields are filled only by
 * lookupSystemProxy. The set and clear methods update the http and https entries together.
 */
package obtator.jclient;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import obtator.jutils.ProxyManager;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class ProxyConfig {

    /**
     * This field is initialised before the static block below runs, so the constructor runs first.
     */
    private static final ProxyConfig INSTANCE = new ProxyConfig();

    static {
        System.setProperty("java.net.useSystemProxies", "true");

        ProxySelector.setDefault(ProxyManager.getInstance());

        logProxy("PROXY Installed custom selector");
    }

    private String host;
    private int port;
    
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    private ProxyConfig() {

        // Once INSTANCE has been assigned, any further construction, for example by reflection,
        // fails.
        if (INSTANCE != null)
            throw new AssertionError();
        
        configureSocksProxy();
        configureHttpProxy();
    }

    public static ProxyConfig getInstance() {
        return INSTANCE;
    }
    
    public void lookupSystemProxy() {
        try {
            URI uri = new URI("http://www.broker.example");
            // The selector is asked about a fixed http URI, so the result reflects the proxy it
            // would choose for ordinary web traffic.
            List<Proxy> proxyList = ProxyManager.getInstance().select(uri);

            for (Proxy proxy : proxyList) {
                // The first HTTP-type entry wins. If there is none, or the lookup throws, host and
                // port keep their previous values, which are null and 0 before any lookup has
                // succeeded.
                if (proxy.type() == Proxy.Type.HTTP) {
                    InetSocketAddress address = (InetSocketAddress) proxy.address();
                    host = address.getHostName();
                    port = address.getPort();

                    logProxy("PROXY Lookup found " + host + ":" + port);
                    break;
                }
            }
        } catch (Exception e) {
            Logs.error(e);
        }
    }

    private void configureSocksProxy() {
        applyProxy(
                System.getProperty("socksProxyHost"),
                System.getProperty("socksProxyPort"),
                "socket",
                Proxy.Type.SOCKS);
    }

    private void configureHttpProxy() {
        String httpHost = System.getProperty("http.proxyHost");
        String httpPort = System.getProperty("http.proxyPort");

        applyProxy(httpHost, httpPort, "http", Proxy.Type.HTTP);

        String httpsHost = System.getProperty("https.proxyHost");
        String httpsPort = System.getProperty("https.proxyPort");

        // HTTPS uses its own properties when they are valid; otherwise it falls back to the HTTP
        // ones. For example, if only http.proxyHost=h and http.proxyPort=8080 are set, both the
        // http and https schemes get h:8080.
        if (!applyProxy(httpsHost, httpsPort, "https", Proxy.Type.HTTP))
            applyProxy(httpHost, httpPort, "https", Proxy.Type.HTTP);
    }

    public void setHttpProxy(String host, int port) {
        // The same proxy object is registered for both schemes.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));

        ProxyManager.getInstance().setProxy("http", proxy);
        ProxyManager.getInstance().setProxy("https", proxy);

        logProxy("PROXY Set HTTP proxy " + host + ":" + port);
    }

    /**
     * The host argument is used only in the log line; both scheme entries are removed.
     */
    public void clearHttpProxy(String host) {

        ProxyManager.getInstance().removeProxy("http");
        ProxyManager.getInstance().removeProxy("https");

        logProxy("PROXY Cleared HTTP proxy: " + host);
    }

    public boolean isValidProxy(String host, int port) {
        return StringUtils.isNotEmpty(host)
                && !StringUtils.areEqual("000.000.000.000", host)
                && StringUtils.isValidPort(port)
                && port > 0;
    }

    // ── Private helpers 

    private static void logProxy(String message) {
        Logs.log(message);
    }

    private boolean applyProxy(String host, String portStr, String scheme, Proxy.Type type) {

        // A missing or empty port leaves the scheme unchanged and returns false, which lets the
        // caller try its fallback.
        if (!StringUtils.isNotEmpty(portStr)) {
            return false;
        }

        try {
            int port = Integer.parseInt(portStr);
            if (!isValidProxy(host, port)) {
                return false;
            }

            InetSocketAddress address = new InetSocketAddress(host, port);
            ProxyManager.getInstance().setProxy(scheme, 
                    new Proxy(type, address));
            logProxy("PROXY Set " + type + " proxy (" + scheme + ") " + host + ":" + port);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
