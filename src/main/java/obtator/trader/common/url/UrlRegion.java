/*
 * Describes a server region. Each region holds a code, a display key, a host, a port, a web path,
 * internal and selectable flags, and an optional HostMatcher. The predefined constants are grouped
 * into public, WAN, internal and development lists, and ALL joins those lists in order. Two
 * regions are equal when their codes are equal, and each region's display text is translated from
 * its code.
 */
package obtator.trader.common.url;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import obtator.feature.configure.language.LocaleBundles;
import obtator.jutils.StringUtils;

public class UrlRegion {
  public String getCode() {
    return this.code;
  }
  
  public boolean isInternal() {
    return this.internal;
  }
  
  /**
   * Joins host and port with a colon, so US gives "us-gateway.example:4000".
   */
  public String getHostAndPort() {
    return this.host + ":" + this.port;
  }
  
  public String getHost() {
    return this.host;
  }
  
  public int getPort() {
    return this.port;
  }
  
  public String getPath() {
    return this.path;
  }
  
  public boolean isSelectable() {
    return this.selectable;
  }
  
  /**
   * Defaults to internal false and selectable true; the public regions and CUSTOM are built this
   * way.
   */
  private UrlRegion(String code, String displayKey, String host, int port, String path) {
    this(code, displayKey, host, port, path, false, true);
  }
  
  private UrlRegion(String code, String displayKey, String host, int port, String path, boolean internal, boolean selectable) {
    this.code = code;
    this.displayKey = displayKey;
    this.host = host;
    // A matcher is built only when HostMatcher.accepts the host; otherwise resolver stays null,
    // and matchesHost relies on exact string equality alone.
    this.resolver = HostMatcher.accepts(host) ? new HostMatcher(host, null) : null;
    this.port = port;
    this.path = path;
    this.internal = internal;
    this.selectable = selectable;
  }
  
  /**
   * Checks for an exact host match first and consults the resolver only when that fails and the
   * flow key is null; a null argument throws NullPointerException.
   */
  public boolean matchesHost(String expected) {
    String str = UrlBase.getFlowKey();
    boolean bool = expected.equals(this.host);
    if (str == null && !bool) {
      HostMatcher matcher = this.resolver;
      if (matcher != null)
        bool = HostMatcher.matches(this.resolver, expected); 
    } 
    return bool;
  }
  
  public boolean equals(Object obj) {
    String str = UrlBase.getFlowKey();
    if (str == null && this == obj)
      return true; 
    boolean bool = obj instanceof UrlRegion;
    if (str == null) {
      if (!bool)
        return false;
      // Only the code is compared, so two regions with code "us" are equal even if their hosts
      // differ.
      bool = StringUtils.areEqual(this.code, ((UrlRegion)obj).code);
    } 
    return bool;
  }
  
  public String toString() {
    // Looks up "Region_" plus the code and falls back to the display key; for US it looks up
    // "Region_us", with "America" as the fallback.
    return LocaleBundles.translateOrDefault("Region_" + this.code, this.displayKey);
  }
  
  // Entry points for the region subclasses in this package; the last argument is not used.
  UrlRegion(String code, String displayKey, String host, int port, String path, boolean internal, boolean selectable, NewYorkRegion marker) {
    // Delegates to the private seven-argument constructor and keeps the caller's internal and
    // selectable flags.
    this(code, displayKey, host, port, path, internal, selectable);
  }
  
  UrlRegion(String code, String displayKey, String host, int port, String path, NewYorkRegion marker) {
    // Delegates to the short private constructor, so the region is non-internal and selectable.
    this(code, displayKey, host, port, path);
  }
  
  /**
   * CUSTOM has an empty host and port 0, but its matchesHost override accepts any host; it is not
   * part of ALL.
   */
  public static final UrlRegion CUSTOM = new CustomRegion("usr", "Custom", "", 0, "www.broker.example");
  
  private static final String DCGW_HOST = "tallinn-gateway.example";
  
  /**
   * Holds the same single host as DCGW_HOST, in a set that cannot be modified.
   */
  public static final Set<String> DCGW_HOSTS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] { "tallinn-gateway.example" })));
  
  private static final String PROD_PATH = "www.broker.example";
  
  private static final String APAC_PROD_PATH = "www.broker-hk.example";
  
  private static final String EMEA_PROD_PATH = "www.broker-uk.example";
  
  /**
   * The four public regions use the short constructor, so each is non-internal, selectable and on
   * port 4000; CHINA shares ASIA's web path.
   */
  public static final UrlRegion US = new UrlRegion("us", "America", "us-gateway.example", 4000, "www.broker.example");
  
  public static final UrlRegion EUROPE = new UrlRegion("ch", "Europe", "eu-gateway.example", 4000, "www.broker-uk.example");
  
  public static final UrlRegion ASIA = new UrlRegion("hk", "Asia", "asia-gateway.example", 4000, "www.broker-hk.example");
  
  public static final UrlRegion CHINA = new UrlRegion("cn", "China", "cn-gateway.example", 4000, "www.broker-hk.example");
  
  /**
   * SATELLITE shares INTERNAL's host and port but has a different code and path, so equals treats
   * the two as distinct.
   */
  public static final UrlRegion SATELLITE = new UrlRegion("stl", "Satellite", "internal-gateway.example", 4000, "virt_web_ft/webpub", true, false);
  
  public static final UrlRegion INTERNAL = new UrlRegion("int", "Internal", "internal-gateway.example", 4000, "www.broker.example", true, false);
  
  public static final UrlRegion INTERNAL_ASIA = new UrlRegion("inthk", "Internal-Asia", "internal-asia.example", 4000, "www.broker.example", true, false);
  
  /**
   * The three Tallinn regions share one host and differ by port: 4000 here, 4080 for development
   * and 4040 for QA.
   */
  public static final UrlRegion INTERNAL_TALLINN = new UrlRegion("inttlnprod", "Internal-Tallinn", "tallinn-gateway.example", 4000, "www.broker.example", true, false);
  
  public static final UrlRegion INTERNAL_SWITZERLAND = new UrlRegion("intch", "Internal-Switzerland", "internal-ch.example", 4000, "www.broker.example", true, false);
  
  public static final UrlRegion DEVELOPMENT = new UrlRegion("dev", "Development", "dev-gateway.example", 4000, "www.broker.example", true, false);
  
  public static final UrlRegion DEVELOPMENT_TALLINN = new UrlRegion("inttln", "Development-Tallinn", "tallinn-gateway.example", 4080, "www.broker.example", true, false);
  
  public static final UrlRegion QA = new UrlRegion("qa", "QA", "qa-gateway.example", 4040, "www.broker.example", true, false);
  
  public static final UrlRegion QA_TALLINN = new UrlRegion("qatln", "QA-Tallinn", "tallinn-gateway.example", 4040, "www.broker.example", true, false);
  
  /**
   * The WAN regions are instances of subclasses that take their display names from fixed message
   * keys; all three are internal and not selectable.
   */
  public static final UrlRegion WAN_US = new NewYorkRegion("uswan", "WAN (US)", "192.168.40.29", 4000, "www.broker.example", true, false);
  
  public static final UrlRegion WAN_CH = new SwitzerlandRegion("chwan", "WAN (CH)", "203.0.113.1", 4000, "www.broker-uk.example", true, false);
  
  public static final UrlRegion WAN_HK = new HongKongRegion("hkwan", "WAN (HK)", "192.168.65.1", 4000, "www.broker-hk.example", true, false);
  
  public static final List<UrlRegion> PUBLIC_REGIONS = Collections.unmodifiableList(Arrays.asList(new UrlRegion[] { US, EUROPE, ASIA, CHINA }));
  
  public static final List<UrlRegion> WAN_REGIONS = Collections.unmodifiableList(Arrays.asList(new UrlRegion[] { WAN_US, WAN_CH, WAN_HK }));
  
  public static final List<UrlRegion> INTERNAL_REGIONS = Collections.unmodifiableList(Arrays.asList(new UrlRegion[] { INTERNAL, INTERNAL_ASIA, INTERNAL_SWITZERLAND, INTERNAL_TALLINN, SATELLITE }));
  
  public static final List<UrlRegion> DEVELOPMENT_REGIONS = Collections.unmodifiableList(Arrays.asList(new UrlRegion[] { DEVELOPMENT, DEVELOPMENT_TALLINN, QA, QA_TALLINN }));
  
  /**
   * ALL and TALLINN_REGIONS are set in the static block at the end of the class, which runs after
   * the list constants above it because static initializers run in textual order.
   */
  public static final Collection<UrlRegion> ALL;
  
  public static final List<UrlRegion> TALLINN_REGIONS;
  
  private final String code;
  
  private final String displayKey;
  
  /**
   * The resolver is null whenever the constructor's HostMatcher.accepts check fails.
   */
  private final HostMatcher resolver;
  
  private final String host;
  
  private final int port;
  
  private final String path;
  
  private final boolean internal;
  
  private final boolean selectable;
  
  static {
    // LinkedHashSet keeps insertion order: public, WAN, internal, then development. The four lists
    // share no instance, so ALL holds all 16 constants once each.
    LinkedHashSet<UrlRegion> linkedHashSet = new LinkedHashSet<UrlRegion>();
    linkedHashSet.addAll(PUBLIC_REGIONS);
    linkedHashSet.addAll(WAN_REGIONS);
    linkedHashSet.addAll(INTERNAL_REGIONS);
    linkedHashSet.addAll(DEVELOPMENT_REGIONS);
    ALL = Collections.unmodifiableCollection(linkedHashSet);
    // All three entries use the Tallinn gateway host, and each also appears in ALL through the
    // internal or development list.
    TALLINN_REGIONS = Collections.unmodifiableList(Arrays.asList(new UrlRegion[] { INTERNAL_TALLINN, DEVELOPMENT_TALLINN, QA_TALLINN }));
  }
}
