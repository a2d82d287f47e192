/*
 * Wraps a URL string together with a list of server endpoints derived from it, and opens HTTP
 * connections to entries of that list. The constructors settle the read and connect timeouts and
 * ask the CheckHbSitesToken for the endpoint list. openConnectionAt picks an endpoint, turns it
 * into a URL adjusted by the application config and checks it against the config's connection
 * restrictions. It then applies the timeouts. Static helpers test and rewrite http and https
 * prefixes.
 */
package obtator.jutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import obtator.jconnection.ServerEndpoint;
import obtator.jsetting.AppSettings;
import obtator.trader.common.tag.LocalizedTag;

public class HotBackupUrl {

	public static final int DEFAULT_TIMEOUT = 10000;
	public static final int RETRY_COUNT = 2;
	public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
	public static final String PRIMARY_HOST = "download2.vendor.example";
	public static final String SECONDARY_HOST = "download.vendor-mirror.example";

	public String getOriginalUrl() {
		return originalUrl;
	}

    private final String originalUrl;
    private int readTimeout;
    private int connectTimeout;
    /**
     * Parsed from originalUrl on the first getUrlPath call and cached; toString shows it only once
     * that has happened.
     */
    private URL parsedUrl;
    private final List<ServerEndpoint> hotBackupList;

	public int getHotBackupCount() {
	    return hotBackupList.size();
	}
    public ServerEndpoint getHotBackup(int num) {
        return hotBackupList.get(num);
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public HotBackupUrl(String originalUrl) {
       // Uses the default 10000 ms read timeout and passes DO_NOT_CHECK_HB_SITES.
       this(originalUrl, DEFAULT_TIMEOUT, UrlCreator.CheckHbSitesToken.DO_NOT_CHECK_HB_SITES);
    }

    public HotBackupUrl(String originalUrl, UrlCreator.CheckHbSitesToken token) {
        this(originalUrl, DEFAULT_TIMEOUT, token);
    }

    public HotBackupUrl(String originalUrl, int readTimeout, UrlCreator.CheckHbSitesToken token) {
       this(originalUrl, readTimeout, DEFAULT_TIMEOUT, token);
    }

    public HotBackupUrl(String originalUrl, int readTimeout, int connectTimeout, UrlCreator.CheckHbSitesToken token) {
        this.originalUrl = originalUrl;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        
        // The token decides how the endpoint list is built from originalUrl; entry 0 is the one
        // openConnection uses.
        this.hotBackupList = token.hbTokenForCloudEndpoints(originalUrl).makeHbList(originalUrl);
        
        if (Logs.isHotBackupLogging() && hotBackupList.size() > 1) {
        	Logs.logInfo("For link '" + originalUrl + "' generated Hot Backup PGL with size=" + hotBackupList.size());
        }
    }

    private URL getParsedUrl() throws MalformedURLException {
        if (this.parsedUrl == null) {
            this.parsedUrl = new URL(originalUrl);
        }
        return this.parsedUrl;
    }

    public HttpURLConnection openConnection() throws MalformedURLException, IOException {
        return openConnectionAt(0);
    }

    public HttpURLConnection openConnectionAt(int index) throws MalformedURLException, IOException {
        ServerEndpoint endpoint;
        // An index outside the list falls back to the first entry, so for example -1 and
        // getHotBackupCount() both open endpoint 0.
        if (index >= 0 && index < hotBackupList.size()) {
        	endpoint = hotBackupList.get(index);
        } else {
        	endpoint = hotBackupList.get(0);
        }

        URL url = toUrl(endpoint);
        // A non-null tag means the config does not allow this URL; its translated text becomes the
        // IOException message, and no connection is opened.
        LocalizedTag restrictions = AppSettings.getInstance().getConfig().checkCanConnectURL(url.toExternalForm());
        if (restrictions != null) {
            throw new IOException(restrictions.translate());
        }
        
        // For example, new HotBackupUrl(url, 3000, token) leaves connectTimeout at 10000, so the
        // connection gets 3000 for both timeouts; an explicit connect timeout of exactly 10000 is
        // treated the same way.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        // a connect timeout left at the default follows the read timeout
        connection.setConnectTimeout(connectTimeout == DEFAULT_TIMEOUT ? readTimeout : connectTimeout);
        return connection;
    }

    public String getUrlPath() {
        // Logs and returns null when originalUrl cannot be parsed; a failed parse is not cached,
        // so each call tries again.
        try {
        	return getParsedUrl().getPath();
        } catch (MalformedURLException e) {
            Logs.logErrorThrowable(e);
            return null;
        }
    }

    /**
     * The endpoint's host string must hold a full URL, protocol included, or the URL constructor
     * throws MalformedURLException; a null endpoint gives null.
     */
    public static URL toUrl(ServerEndpoint endpoint) throws MalformedURLException {
        if (endpoint == null) {
            return null;
        } else {
            URL url = new URL(endpoint.getHost());
        	
        	return AppSettings.getInstance().getConfig().adjustURL(url);
        }
    }

    @Override
    public String toString() {
        // Falls back from the cached parsed URL to the raw string, and then to a fixed placeholder
        // when that string is empty.
        return parsedUrl != null ? parsedUrl.toString() : (!Logs.isEmpty(originalUrl) ? originalUrl : "empty URL");
    }

    public static boolean isValidUrl(String url) {
        return isHttp(url) || isHttps(url);
    }

    public static boolean isHttps(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith(HTTPS_PREFIX);
    }

    public static boolean isHttp(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith(HTTP_PREFIX);
    }

    public static String toHttps(String httpUrl) {
        return isHttp(httpUrl) ? HTTPS_PREFIX + httpUrl.substring(HTTP_PREFIX.length()) : httpUrl;
    }
}
