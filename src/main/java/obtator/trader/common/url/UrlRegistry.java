package obtator.trader.common.url;

/**
 * Resolves the web addresses of the client: relative paths against the web host of the current
 * region, and keys against the URLs the gateway sent.
 */
public final class UrlRegistry {
    /**
     * Whether the LAN / SSL support of the peer is checked when settings are saved.
     */
    public static boolean sslSupportCheckEnabled = true;

    private static final UrlRegistry INSTANCE = new UrlRegistry();

    private UrlRegistry() {
    }

    public static UrlRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * "/en/a.php" gives "https://" + web path of the current region (US when none) + "/en/a.php".
     */
    public String getRegionUrl(String path) {
        UrlRegion region = RegionRegistry.getInstance().getCurrentRegion();
        if (region == null) {
            region = UrlRegion.US;
        }
        return "https://" + region.getPath() + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * The URL the gateway sent under the key, or null.
     */
    public String lookup(String key) {
        return MiscUrl.getCachedUrl(key);
    }
}
