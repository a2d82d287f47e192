package obtator.trader.common.url;

import obtator.jconnection.RecordComparator;
import obtator.jconnection.ServerEndpoint;

/**
 * Matches the host names a region may be reached under: its own name, ignoring case, or one of its
 * hot-backup names ("gw_hb2.example" for "gw.example"), or an alias when one is given.
 */
final class HostMatcher {
    private final String host;
    private final String alias;

    HostMatcher(String host, String alias) {
        this.host = host;
        this.alias = alias;
    }

    /**
     * Only host names get a matcher; blank hosts and IPv4 addresses are compared exactly.
     */
    static boolean accepts(String host) {
        return host != null && !host.trim().isEmpty() && !host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    static boolean matches(HostMatcher matcher, String expected) {
        if (expected == null) {
            return false;
        }
        String direct = RecordComparator.convertHotBackupEndpoint(new ServerEndpoint(expected, 0)).getHost();
        return direct.equalsIgnoreCase(matcher.host) || (matcher.alias != null && direct.equalsIgnoreCase(matcher.alias));
    }
}
