package obtator.trader.common.url;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jconnection.ServerEndpoint;
import obtator.jutils.StringUtils;

/**
 * Builds the address used for cookbook lookups of an endpoint.
 */
public final class CookbookUrlBuilder {
    private static final Logger LOG = LogManager.getLogger(CookbookUrlBuilder.class);

    private CookbookUrlBuilder() {
    }

    /**
     * DEFAULT gives the endpoint's host; IPV4 gives the IPv4 address of that host as text, or
     * null when the host is blank or has none.
     */
    public static String buildUrl(ServerEndpoint endpoint, WebRegionMgr.CookbookMode mode) {
        String host = endpoint.getHost();
        if (mode != WebRegionMgr.CookbookMode.IPV4 || StringUtils.isBlank(host)) {
            return host;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            LOG.info("Cannot resolve {}: {}", host, e.getMessage());
        }
        return null;
    }
}
