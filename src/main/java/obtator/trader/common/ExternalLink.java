/*
 * Base for links that can be opened or turned into HotBackupUrl objects; subclasses supply the URL
 * and what fetch does. openUrl first looks for an open frame that provides a client connection and
 * passes the URL to that connection's showMessage; only when none is found does it open the system
 * browser. A static ready flag is shared by all links and set to true when the class loads.
 */
package obtator.trader.common;

import java.awt.Frame;

import obtator.jclient.ConnectionStateProvider;
import obtator.jconnection.ClientContext;
import obtator.jutils.Browser;
import obtator.jutils.HotBackupUrl;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.jutils.UrlCreator;

public abstract class ExternalLink {
    private final UrlCreator.CheckHbSitesToken token;

    static {
        if (isNotReady()) {
            setReady(true);
        }
    }

    public ExternalLink() {
        this(UrlCreator.CheckHbSitesToken.DO_NOT_CHECK_HB_SITES);
    }

    public ExternalLink(UrlCreator.CheckHbSitesToken token) {
        this.token = token;
    }

    public abstract void fetch();

    public abstract String getUrl();

    public HotBackupUrl toHotBackupUrl() {
        return createLink(getUrl());
    }

    public HotBackupUrl createLink(String url) {
        // A blank URL gives null instead of a link, so callers must handle null.
        return StringUtils.isBlank(url) ? null : new HotBackupUrl(url, token);
    }

    public static void openUrl(String url) {
        if (StringUtils.isBlank(url)) {
			Logs.logWarning("this method should not be called with null url");
			return;
		}
        
        ClientContext client = null;
        // Only the first frame that provides a connection is used, even if several are open.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ConnectionStateProvider) {
                client = ((ConnectionStateProvider) frame).getConnection();
                break;
            }
        }
        
        if (client != null) {
        	client.showMessage(url);
        } else {
        	try {
        		// Browser failures are logged rather than thrown, so callers get no error back.
        		Browser.open(url, true);
        	} catch (Exception e) {
        		Logs.logErrorThrowable(e);
        	}
        }
    }

    private static boolean ready;

    public static void setReady(boolean ready) {
        ExternalLink.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isNotReady() {
        return !isReady();
    }

}
