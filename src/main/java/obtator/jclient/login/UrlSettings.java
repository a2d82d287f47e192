package obtator.jclient.login;

import java.net.MalformedURLException;
import java.net.URL;

import obtator.jconnection.ServerEndpoint;
import obtator.trader.common.tag.LocalizedTag;

/**
 * What the login's settings allow for outside URLs: a restricted (offline) login reaches none,
 * and a secure login asks for them over https.
 */
public class UrlSettings {
    private static final LocalizedTag NO_CONNECTIVITY = new LocalizedTag("No_Internet_Connectivity");
    private final LoginContext context;

    public UrlSettings(final LoginContext context) {
        this.context = context;
    }

    /** Null when the URL may be opened, else the reason it may not. */
    public LocalizedTag checkCanConnectURL(final String url) {
        return this.context.isRestricted() ? NO_CONNECTIVITY : null;
    }

    public URL adjustURL(final URL url) {
        if (!this.context.isSecureConnection() || !"http".equalsIgnoreCase(url.getProtocol())) {
            return url;
        }
        try {
            return new URL("https", url.getHost(), url.getPort(), url.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public boolean canBrowseHttpS() {
        return !this.context.isRestricted();
    }

    /** The login host, which picks the download root of the jars. */
    public String getCodebase() {
        final ServerEndpoint endpoint = this.context.getConnectionDetails();
        return endpoint == null ? null : endpoint.getHost();
    }
}
