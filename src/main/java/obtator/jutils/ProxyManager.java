/*
 * Acts as a ProxySelector that orders the proxies for each URI and remembers failed ones. A
 * per-scheme override goes first. For http and https the system selector's choices follow.
 * connectFailed records failures through recordFailure. select then uses those entries to move
 * failed proxies whose retry time has not come to the end of the list. A direct connection is
 * always offered. Both maps are concurrent, so select and connectFailed may run on different
 * threads.
 */
package obtator.jutils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maintains known proxy settings and records proxy failures.
 */
public class ProxyManager extends ProxySelector {

  static {
    // Static initialisers run in source order, so this property is set before defaultSelector
    // calls ProxySelector.getDefault.
    System.setProperty("java.net.useSystemProxies", "true");
  }

  private final static ProxyManager INSTANCE = new ProxyManager();

  public static ProxyManager getInstance() {
    return INSTANCE;
  }

  private ProxyManager() {
    // During class initialisation INSTANCE is still null, so the first construction passes; any
    // later construction, for example by reflection, throws.
    if (INSTANCE != null) {
      throw new AssertionError();
    }
  }

  // a proxy set for a scheme is put first in the selection for that scheme
  private final ConcurrentMap<String, Proxy> proxyOverrides =
      new ConcurrentHashMap<String, Proxy>();

  public void setProxy(String key, Proxy proxy) {
    proxyOverrides.put(key, proxy);
  }

  public void removeProxy(String key) {
    proxyOverrides.remove(key);
  }

  public static final ProxySelector defaultSelector = ProxySelector.getDefault();

  // failed proxies per scheme; abandoned entries are dropped on selection,
  // and failed proxies that are not yet due are moved to the end of the list
  private final ConcurrentMap<String, CopyOnWriteArrayList<ProxyBackoff>> failedProxies =
      new ConcurrentHashMap<String, CopyOnWriteArrayList<ProxyBackoff>>();

  @Override
  public void connectFailed(URI uri, SocketAddress address, IOException ex) {
    String scheme = uri.getScheme();
    // Only the socket address is known here, so the proxy is rebuilt: SOCKS for scheme "socket",
    // HTTP for every other scheme.
    Proxy proxy = new Proxy(proxyTypeFor(scheme), address);
    recordFailure(failedProxies, scheme, proxy);
    Logs.logInfo("PROXY Failed to connect to " + uri + " via " + proxy);
  }

  // the override comes first, then the system's choices for http(s);
  // failed proxies not yet due go last, and a direct connection is always included

  @Override
  public List<Proxy> select(URI uri) {
    ArrayList<Proxy> proxies = new ArrayList<Proxy>();
    String scheme = uri.getScheme();
    Proxy override = proxyOverrides.get(scheme);
    if (override != null) proxies.add(override);
    List<Proxy> ret = null;
    // Only http and https consult the system selector; other schemes get just the override,
    // failure ordering and the direct connection.
    boolean isWeb = "http".equalsIgnoreCase(scheme);
    if (!isWeb) isWeb = "https".equalsIgnoreCase(scheme);
    if (isWeb) {
      ret = defaultSelector.select(uri);
      if (ret != null) for (Proxy oneRet : ret) {
        if (!proxies.contains(oneRet)) proxies.add(oneRet);
      }
    }
    List<ProxyBackoff> failures = failedProxies.get(scheme);
    if (failures != null) {
      // Sorting a copy leaves the stored failure list in place, and abandoned entries are removed
      // from that stored list so they stop affecting later selections.
      ArrayList<ProxyBackoff> withErrors = new ArrayList<ProxyBackoff>(failures);
      Collections.sort(withErrors, ProxyBackoff.comparator());
      for (ProxyBackoff err : withErrors) {
        if (err.isAbandoned()) {
          failures.remove(err);
          continue;
        }
        // A due entry keeps its place, and so does an entry whose proxy is not in the list.
        // Otherwise the proxy moves to the end. Example: override A, system [B, DIRECT], B failed
        // and not due gives [A, DIRECT, B].
        if (err.isDue() || !proxies.remove(err.getProxy())) {
          continue;
        }
        proxies.add(err.getProxy());
      }
    }
    // Added only when missing, so a DIRECT entry from the system selector is not duplicated.
    if (!proxies.contains(Proxy.NO_PROXY)) {
      proxies.add(Proxy.NO_PROXY);
    }
    if (StringUtils.isProxyLogging()) {
      Logs.logInfo("PROXY selection for " + uri + ": " + proxies);
    }
    return proxies;
  }

  private static void recordFailure(
      ConcurrentMap<String, CopyOnWriteArrayList<ProxyBackoff>> failures,
      String scheme,
      Proxy proxy) {
    CopyOnWriteArrayList<ProxyBackoff> fails =
        new CopyOnWriteArrayList<ProxyBackoff>();
    // putIfAbsent makes concurrent callers share one list per scheme instead of replacing each
    // other's lists.
    CopyOnWriteArrayList<ProxyBackoff> existed =
        failures.putIfAbsent(scheme, fails);
    if (existed != null) fails = existed;
    ProxyBackoff updated = new ProxyBackoff(proxy);
    // A proxy already recorded is replaced by its next() backoff step and re-added at the end. A
    // new proxy starts a fresh ProxyBackoff.
    for (ProxyBackoff err : fails) {
      if (!StringUtils.sameProxy(err.getProxy(), proxy)) continue;
      fails.remove(err);
      updated = err.next();
      break;
    }
    fails.add(updated);
  }

  private static Proxy.Type proxyTypeFor(String scheme) {
    return "socket".equalsIgnoreCase(scheme) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
  }
}
