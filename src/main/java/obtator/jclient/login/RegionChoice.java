package obtator.jclient.login;

import obtator.trader.common.url.UrlRegion;

/**
 * A region offered for the login connection; it shows as the region's name.
 */
public final class RegionChoice {
    private final UrlRegion region;

    RegionChoice(final UrlRegion region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return this.region.toString();
    }
}
