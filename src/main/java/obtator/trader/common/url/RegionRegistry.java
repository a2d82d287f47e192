package obtator.trader.common.url;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;

/**
 * Finds the gateway region the login connects to: the region jts.ini names under Communication
 * Region, else the region whose host and port match the configured peer.
 */
public final class RegionRegistry {
    private static final RegionRegistry INSTANCE = new RegionRegistry();

    private RegionRegistry() {
    }

    public static RegionRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Null when neither the region setting nor the peer identifies a region.
     */
    public UrlRegion getCurrentRegion() {
        JtsIniSettings ini = new JtsIniSettings();
        ini.load(JtsIniSettings.getDefaultIniPath());
        return resolve(ini.getRegionFor(ini), JtsIniSettings.getPeer());
    }

    /**
     * A known region code wins (ignoring case, the custom region included). Otherwise the peer
     * "host:port" picks the region whose host matches and whose port is the same: regions sharing
     * a host differ only by port.
     */
    static UrlRegion resolve(String code, String peer) {
        if (!StringUtils.isBlank(code)) {
            if (UrlRegion.CUSTOM.getCode().equalsIgnoreCase(code.trim())) {
                return UrlRegion.CUSTOM;
            }
            for (UrlRegion region : UrlRegion.ALL) {
                if (region.getCode().equalsIgnoreCase(code.trim())) {
                    return region;
                }
            }
        }
        if (StringUtils.isBlank(peer)) {
            return null;
        }
        int colon = peer.lastIndexOf(':');
        String host = (colon < 0 ? peer : peer.substring(0, colon)).trim();
        int port;
        try {
            port = colon < 0 ? 0 : Integer.parseInt(peer.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (UrlRegion region : UrlRegion.ALL) {
            if (region.getPort() == port && region.matchesHost(host)) {
                return region;
            }
        }
        return null;
    }
}
