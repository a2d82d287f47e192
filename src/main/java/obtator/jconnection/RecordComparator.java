/*
 * Builds and searches ordered lists of server endpoints for failover. generateHotBackupList
 * expands one endpoint into numbered hot-backup variants, and convertHotBackupEndpoint strips the
 * marker out again. buildUsableEndpoints interleaves the first two entries between the later ones,
 * and indexOfEndpoint searches a list circularly from a start index. resolveHijackTestHost and
 * validateResolvedAddress reject addresses that are all zero bytes or that match a test host's
 * address. Every method is static, and the class holds only constants.
 */
package obtator.jconnection;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import obtator.iserver.IServerManager;
import obtator.jclient.login.LoginUtils;
import obtator.jutils.Logs;
import obtator.jutils.TextUtils;

/**
 * Manages list for hot backup servers.
 *
 */
public class RecordComparator {
    private static final String LOG_PREFIX = "HTBP ";
    /**
     * Marker that isHotBackupHost and convertHotBackupEndpoint look for after lowercasing the
     * host.
     */
    private static final String HOT_BACKUP_MARKER = "_hb";
    /**
     * Name looked up by resolveHijackTestHost; validateResolvedAddress rejects any address that
     * matches its resolved address.
     */
    private static final String HIJACK_TEST_HOST = "gw1_hb99.gateway.example";

    public static List<ServerEndpoint> generateHotBackupList(ServerEndpoint endpoint, int listSize) {
        return generateHotBackupList(endpoint, listSize, true);
    }

    /**
     * Returns the original endpoint followed by listSize copies, or only the original for a direct
     * or hot-backup host or on any error. For example, gw1.example.com with listSize 2 gives
     * gw1.example.com, gw1_hb1.example.com and gw1_hb2.example.com.
     */
    public static List<ServerEndpoint> generateHotBackupList(ServerEndpoint endpoint,
                                                             int listSize,
                                                             boolean logAtInfo) {
        List<ServerEndpoint> endpointList = singleEndpointList(endpoint);
        String host = endpoint.getHost();
        try {
            URL endPoint = new URL(endpoint.getHost());
            host = endPoint.getHost();
        } catch (MalformedURLException e) {
            // not a URL, the host is used as given
        }
        try {
            if (!LoginUtils.isDirectHost(host) && !isHotBackupHost(host)) {
                // The prefix is everything before the first dot and the domain is the rest, dot
                // included: gw1 and .example.com. A host with no dot gives an empty domain.
                String prefix = host.split("\\.")[0];
                String domain = host.substring(host.indexOf(prefix) + prefix.length());
                for (int i = 1; i <= listSize; ++i) {
                    ServerEndpoint copy = endpoint.copy();
                    // replace works on the whole stored host string, so a URL's scheme and port
                    // stay around the new name.
                    String hostname = copy.getHost().replace(host,
                            prefix + HOT_BACKUP_MARKER + i + domain);
                    copy.setHost(hostname);
                    endpointList.add(copy);
                }
            } else {
                logInfo("Single peer PGL due to host:" + host);
            }
            if (logAtInfo) logInfo("Hot Backup PGL generated:" + formatEndpoints(endpointList));
        } catch (Exception e) {
            logError("Failed to HotBackup PGL!", e);
            // Any failure discards partly added copies and falls back to the original endpoint
            // alone.
            endpointList = singleEndpointList(endpoint);
        }
        return endpointList;
    }

    public static boolean isHotBackup(ServerEndpoint connectionEndpoint) {
        return isHotBackupHost(connectionEndpoint.getHost());
    }

    public static boolean isHotBackupHost(String host) {
        // The marker matches anywhere in the host, in any case, so a marker inside the domain also
        // counts.
        boolean isHotBackup = TextUtils.normalize(host).toLowerCase().indexOf(HOT_BACKUP_MARKER) > -1;
        return isHotBackup;
    }

    /**
     * Removes the marker and everything after it up to the next dot. For example,
     * gw1_hb2.example.com becomes gw1.example.com, and gw1_hb2 with no dot becomes gw1.
     */
    public static ServerEndpoint convertHotBackupEndpoint(ServerEndpoint endpoint) {
        ServerEndpoint toDirectConnect = endpoint;
        String host = endpoint.getHost();
        int hotBackupIndex = TextUtils.normalize(endpoint.getHost()).toLowerCase().indexOf(HOT_BACKUP_MARKER);
        // An index of zero is not converted, so a host that starts with the marker comes back
        // unchanged. The index is found in the normalized, lowercased host but applied to the
        // original string.
        if (hotBackupIndex > 0) {
            String newHost = host.substring(0, hotBackupIndex);
            int extensionPoint = host.indexOf('.', hotBackupIndex);
            if (extensionPoint > 0) {
                newHost += host.substring(extensionPoint);
            }
            // The input endpoint is left as it is; only the copy gets the new host.
            toDirectConnect = endpoint.copy();
            toDirectConnect.setHost(newHost);
            logInfo("Hot backup end point " + endpoint + " has been converted to " + toDirectConnect);
        }
        return toDirectConnect;
    }

    private static List<ServerEndpoint> singleEndpointList(ServerEndpoint endpoint) {
        List<ServerEndpoint> endpoints = new ArrayList<ServerEndpoint>();
        endpoints.add(endpoint);
        return endpoints;
    }

    public static int indexOfEndpoint(ServerEndpoint endpoint, List<ServerEndpoint> endpoints) {
        return indexOfEndpoint(endpoint, endpoints, 0);
    }

    public static int indexOfEndpoint(ServerEndpoint endpoint, List<ServerEndpoint> endpoints, int index) {
        return indexOfEndpoint(endpoint, endpoints, index, true);
    }

    /**
     * Returns the position of the first equal entry, stepping forward or backward from index and
     * wrapping past the end once. For example, with size 3, index 2 and increment, it checks 2,
     * then 0, then 1, and returns -1 if none match. A null or empty list gives -1.
     */
    public static int indexOfEndpoint(ServerEndpoint endpoint, List<ServerEndpoint> endpoints, int index, boolean increment) {
        int ret = -1;
        if (endpoints != null) {
            if (endpoints.size() == 0) return ret;
            int inc = increment ? 1 : -1;
            boolean startOver = false;
            int currentIndex = index;
            while (true) {
                if (startOver && currentIndex == index) break;
                // wrap around once; a second wrap means the whole list was searched
                if (increment && (currentIndex == endpoints.size())) {
                    currentIndex = 0;
                    if (startOver) break;
                    startOver = true;
                } else if (!increment && (currentIndex == -1)) {
                    currentIndex = endpoints.size() - 1;
                    if (startOver) break;
                    startOver = true;
                }
                if (maskEndpoint(endpoint, endpoints.get(currentIndex))) {
                    ret = currentIndex;
                    break;
                }
                currentIndex += inc;
            }
        }
        return ret;
    }

    /**
     * Inserts entry i%2 before every entry equal to neither of the first two. Then it collapses
     * repeated neighbours and adjusts the top of the list. For example, [A,B,C,D] becomes
     * [A,B,A,C,B,D] before that last step.
     */
    public static List<ServerEndpoint> buildUsableEndpoints(List<ServerEndpoint> endpoints) {
        List<ServerEndpoint> usableEndpoints = new ArrayList<ServerEndpoint>();
        ServerEndpoint oddEndpoint = endpoints.size() <= 0 ? null : endpoints.get(0);
        ServerEndpoint evenEndpoint = endpoints.size() <= 1 ? null : endpoints.get(1);
        for (int i = 0; (i < endpoints.size()); i++) {
            ServerEndpoint currentEndpoint = endpoints.get(i);
            if (!(currentEndpoint.equals(oddEndpoint)
                    || currentEndpoint.equals(evenEndpoint)))
                usableEndpoints.add(endpoints.get(i % 2));
            usableEndpoints.add(currentEndpoint);
        }

        ServerEndpoint previous = null;
        // Removes an entry that equals the one before it. i-- checks the slot again after the list
        // shifts, so [A,A,A,C] becomes [A,C].
        for (int i = 0; (i < usableEndpoints.size()); i++) {
            ServerEndpoint endpoint = usableEndpoints.get(i);
            if (previous != null) {
                if (previous.equals(endpoint)) {
                    usableEndpoints.remove(i--);
                } else
                    previous = endpoint;
            } else
                previous = endpoint;
        }
        removeDuplicateTopHost(usableEndpoints, true);
        logInfo("Usable connections list generated" + formatEndpoints(usableEndpoints));
        return usableEndpoints;
    }

    /**
     * Lists shorter than two are unchanged. With handleIPAddresses, if the first two hosts differ,
     * a copy of the first is inserted at the front and true is returned. Without it, a second
     * entry with the same host causes the first to be removed.
     */
    public static boolean removeDuplicateTopHost(List<ServerEndpoint> endpoints, boolean handleIPAddresses) {
        if (endpoints.size() < 2) return false;
        boolean removed = false;
        ServerEndpoint topEndpoint = endpoints.get(0);
        ServerEndpoint secondEndpoint = endpoints.get(1);
        if (handleIPAddresses) {
            if (sameHost(topEndpoint, secondEndpoint)) {
                return false;
            }
            endpoints.add(0, topEndpoint.copy());
            removed = true;
            return removed;
        }
        if (sameHost(topEndpoint, secondEndpoint)) {
            ServerEndpoint removedHost = endpoints.remove(0);
            logInfo("Top priority host duplicate removed:" + removedHost);
            removed = true;
        }
        return removed;
    }

    /**
     * Null on either side gives false; otherwise the host strings must match exactly, case
     * included.
     */
    public static boolean sameHost(ServerEndpoint originalEndpoint, ServerEndpoint testEndpoint) {
        if (originalEndpoint == null) return false;
        if (testEndpoint == null) return false;
        return originalEndpoint.getHost().equals(testEndpoint.getHost());
    }

    private static boolean maskEndpoint(ServerEndpoint endpoint, ServerEndpoint candidate) {
        return candidate.equals(endpoint);
    }

    /**
     * Resolves the test host only when the IServer reports itself unavailable. It returns null in
     * every other case, and also when the name does not resolve.
     */
    public static InetAddress resolveHijackTestHost() {
        InetAddress localAddress = null;
        try {
            if (!IServerManager.getIServer().isAvailable()) {
                localAddress = InetAddress.getByName(HIJACK_TEST_HOST);
                logInfo("Hijacked host " + HIJACK_TEST_HOST + " resolved to IP:" + localAddress.getHostAddress());
            }
        } catch (UnknownHostException ignored) {
        }
        return localAddress;
    }

    public static void validateResolvedAddress(InetAddress localAddress, InetAddress hijackedHost) throws UnknownHostException {
        if (localAddress == null) {
            throw new UnknownHostException();
        }
        byte[] hostBytes = localAddress.getAddress();
        byte[] hijackBytes = hijackedHost != null ? hijackedHost.getAddress() : null;
        // sameAddress starts true only when there is a hijacked address to compare against.
        boolean sameAddress = hijackBytes != null, allZeros = true;

        for (int i = 0; i < hostBytes.length; i++) {
            if (allZeros && hostBytes[i] != 0) {
                allZeros = false;
            }
            // only the first three bytes are compared with the hijacked host
            if (sameAddress && i < 3 && hostBytes[i] != hijackBytes[i]) {
                sameAddress = false;
            }
            // Once a nonzero byte and a mismatch have both been seen, no later byte can change the
            // result.
            if (!allZeros && !sameAddress) break;
        }
        if (allZeros) logInfo("All zeros host detected:" + localAddress);
        if (sameAddress) logInfo("Hijacked host detected:" + localAddress + " hijacked host:" + hijackedHost);
        if (allZeros || sameAddress) {
            throw new UnknownHostException(localAddress + " failed validation!");
        }
        logInfo("Host: " + localAddress.getHostName() + " resolved to IP:" + localAddress.getHostAddress());
    }

    public static void logInfo(String info) {
        // info messages are discarded
    }

    /**
     * A null exception logs the text as an info message, which is also the path logDebug takes.
     */
    public static void logError(String error, Exception exception) {
        if (exception == null) {
            Logs.logInfoMessage(LOG_PREFIX + error);
            return;
        }
        Logs.logError(LOG_PREFIX + error, exception);
    }

    public static void logDebug(String debug) {
        logError(debug, null);
    }

    /**
     * Puts a newline first and after each endpoint, so the list prints one endpoint per line below
     * the message.
     */
    public static String formatEndpoints(List<ServerEndpoint> endpoints) {
        StringBuilder debug = new StringBuilder("\n");
        for (ServerEndpoint endpoint : endpoints) {
            debug.append(endpoint).append("\n");
        }
        return debug.toString();
    }
}
