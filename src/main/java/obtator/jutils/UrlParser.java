/*
 * Resolves URLs against a base, probes a remote resource's timestamp and size, and splits query
 * and list strings into parameters. getResourceInfo first asks the settings store whether the URL
 * may be reached and lets it adjust the URL. It returns the shared zero-valued EMPTY_RESOURCE_INFO
 * whenever the check, the offline state or an IOException stops it. parseQuery builds on splitList
 * and parseParams.
 */
package obtator.jutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import obtator.jsetting.AppSettings;
import obtator.trader.common.tag.LocalizedTag;

public class UrlParser {
  private UrlParser() {
  }

  private static final String PIPE = "|";
  private static final String ENCODED_PIPE = "%7C";

  public static URL resolveURL(URL baseURL, String urlOrPath) throws MalformedURLException {
    // Only an absolute URL with the base's own protocol is taken as is. A leading "/" keeps host
    // and port but replaces the whole path.
    if (urlOrPath == null || urlOrPath.length() == 0) return baseURL;
    if (urlOrPath.startsWith(baseURL.getProtocol() + ":")) {
      return new URL(urlOrPath);
    }
    if (urlOrPath.startsWith("/")) {
      return new URL(baseURL.getProtocol(), baseURL.getHost(), baseURL.getPort(), urlOrPath);
    }
    String path = baseURL.getPath();
    if (path.length() == 0 || !path.endsWith("/")) path = path + "/";
    return new URL(baseURL.getProtocol(), baseURL.getHost(), baseURL.getPort(),
                   path + urlOrPath);
  }

  public static ResourceInfoSource getResourceInfo(URL url) {
    try {
      LocalizedTag reason = AppSettings.getInstance().getStore().checkCanConnectURL(
          url.toExternalForm());
      if (reason != null) {
        Logs.logInfoMessage(
            reason.translate() + ", cannot check timestamp/size for " + url);
        return EMPTY_RESOURCE_INFO;
      }
      URL newURL = AppSettings.getInstance().getStore().adjustURL(url);
      URLConnection conn = newURL.openConnection();
      // Both timeouts are in milliseconds, so neither connecting nor reading waits longer than ten
      // seconds.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      boolean head = false;
      if (conn instanceof HttpURLConnection) {
        ((HttpURLConnection)conn).setRequestMethod("HEAD");
        head = true;
      }
      // only an HTTP HEAD request is skipped while offline
      if (head) {
        // Only HTTP connections are stopped by the offline check; other protocols go on to read
        // their values.
        head = StringUtils.isOffline();
      }
      if (head) {
        Logs.logInfoMessage("No internet connectivity" + ", cannot check timestamp/size for " + newURL);
        return EMPTY_RESOURCE_INFO;
      }
      // These reads open the connection. URLConnection reports 0 for an unknown Last-Modified and
      // -1 for an unknown length, and both pass through unchanged.
      long lastModified = conn.getLastModified();
      long size = conn.getContentLength();
      return new ResourceInfo(lastModified, size);
    } catch (IOException ex) {
      Logs.logInfo("getResourceInfo: exception whike checking " + url + " = " + ex.getMessage());
      return EMPTY_RESOURCE_INFO;
    }
  }

  /** Last-Modified and size of a remote file, as getResourceInfo reads them. */
  public static FileStats fetchFileStats(URL url) {
    return getResourceInfo(url);
  }

  public static Map<String, String> parseParams(String[] tokens) {
    Map<String, String> result = null;
    // Both a null array and an empty array give null, not an empty map.
    if (tokens == null) return null;
    if (tokens.length > 0) {
      result = new HashMap<String, String>();
      for (int i = 0; i < tokens.length; i++) {
        String token = tokens[i];
        int ix = token.indexOf("=");
        // A token without "=", or starting with it, is skipped. The split is at the first "=", so
        // "a=b=c" maps "a" to "b=c", and a repeated key keeps its last value.
        if (ix > 0){
          result.put(token.substring(0, ix), token.substring(ix + 1));
        }
      }
    }
    return result;
  }


  public static Map<String, String> parseQuery(String query) {
    if (Logs.isNullOrEmpty(query)) return null;
    String[] tokens = splitList(query);
    for (int i = 0; i < tokens.length; i++) {
      // Each token gets its encoded pipes turned back into "|" only after splitting, so a value
      // may hold a pipe without splitting the list. Only the upper-case form "%7C" is matched.
      tokens[i] = tokens[i].replaceAll(ENCODED_PIPE, PIPE);
    }
    return parseParams(tokens);
  }

  public static String[] splitList(String source) {
    // The pipe is the delimiter whenever one appears, otherwise the comma. StringTokenizer drops
    // empty tokens, so "a||b" and "a, b" both give ["a", "b"] after trimming.
    if (Logs.isNullOrEmpty(source)) return new String[0];
    ArrayList<String> tokens = new ArrayList<String>();
    String delim = PIPE;
    if (source.indexOf(PIPE) == -1) delim = ",";
    StringTokenizer st = new StringTokenizer(source, delim);
    while (st.hasMoreTokens()) {
      tokens.add(st.nextToken().trim());
    }
    return (String[]) tokens.toArray(new String[tokens.size()]);
  }

  public static final ResourceInfoSource EMPTY_RESOURCE_INFO = new ZeroResourceInfo();

}
