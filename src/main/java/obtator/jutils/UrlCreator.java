package obtator.jutils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import obtator.jconnection.ServerEndpoint;

/**
 * Builds the endpoints a download URL may be fetched from.
 */
public class UrlCreator {
    private UrlCreator() {
    }

    /**
     * Whether a URL's hot backup download sites are tried after the URL itself.
     */
    public enum CheckHbSitesToken {
        CHECK_HB_SITES,
        DO_NOT_CHECK_HB_SITES,
        /** Backup sites only when the URL is on one of the download hosts (not a region host). */
        CLOUD_FALLBACK_TO_REGION;

        /** Resolves CLOUD_FALLBACK_TO_REGION for the given URL; the others stay as they are. */
        public CheckHbSitesToken hbTokenForCloudEndpoints(String url) {
            if (this != CLOUD_FALLBACK_TO_REGION) {
                return this;
            }
            return backupHostOf(hostOf(url)) != null ? CHECK_HB_SITES : DO_NOT_CHECK_HB_SITES;
        }

        /**
         * The URL itself first; with CHECK_HB_SITES, then the same URL on the other download
         * host. Each endpoint's host is the whole URL.
         */
        public List<ServerEndpoint> makeHbList(String url) {
            List<ServerEndpoint> list = new ArrayList<>();
            list.add(new ServerEndpoint(url, -1));
            if (this == CHECK_HB_SITES) {
                String host = hostOf(url);
                String backup = backupHostOf(host);
                if (backup != null) {
                    int at = url.indexOf(host);
                    list.add(new ServerEndpoint(url.substring(0, at) + backup + url.substring(at + host.length()), -1));
                }
            }
            return list;
        }
    }

    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException | NullPointerException e) {
            return null;
        }
    }

    private static String backupHostOf(String host) {
        if (HotBackupUrl.PRIMARY_HOST.equalsIgnoreCase(host)) {
            return HotBackupUrl.SECONDARY_HOST;
        }
        if (HotBackupUrl.SECONDARY_HOST.equalsIgnoreCase(host)) {
            return HotBackupUrl.PRIMARY_HOST;
        }
        return null;
    }
}
