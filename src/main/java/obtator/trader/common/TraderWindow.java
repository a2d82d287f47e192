/*
 * Named link whose URL comes from UrlRegistry under its key, or from a fallback URL when the
 * registry has nothing for that key. Fixed windows are defined as constants; forKey builds one
 * from a string that is either a URL or a key. fetch and openWithSuffix resolve the URL and pass
 * it to ExternalLink.openUrl.
 */
package obtator.trader.common;

import obtator.jutils.HotBackupUrl;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.jutils.UrlCreator;
import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.url.UrlRegistry;

public class TraderWindow extends ExternalLink {
	public final static TraderWindow downloadJava = new TraderWindow("download_java", "http://java.com/");

	public final static TraderWindow javaWebstartBug = new TraderWindow("java_webstart_bug", "http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6566201");
	public final static TraderWindow javaMacUpgrade = new TraderWindow("java_mac_upgrade", "http://support.apple.com/kb/dl972");

	/**
	 * With no fallback, these resolve only through the registry; until it has an entry, their URL
	 * is blank.
	 */
	public final static TraderWindow REFRESH_WINDOW = new TraderWindow("refresh_window", null);
	public final static TraderWindow HTML_WINDOW = new TraderWindow("html_window", null);
	public final static TraderWindow LINK_WINDOW = new TraderWindow("link_window", null);

	protected final String fallbackUrl;
	protected final String key;

	public String getKey() {
		return key;
	}

	/**
	 * The window's name, the message text of its key.
	 */
	public LocalizedTag getCaption() {
		return new LocalizedTag(key);
	}


	protected TraderWindow(String key, String fallbackUrl) {
		this(UrlCreator.CheckHbSitesToken.DO_NOT_CHECK_HB_SITES, key, fallbackUrl);
	}

	protected TraderWindow(UrlCreator.CheckHbSitesToken token, String key, String fallbackUrl) {
		super(token);
		this.key = key;
		this.fallbackUrl = fallbackUrl;
	}

	@Override
	public String getUrl() {
		String url = resolveUrl();
		if (StringUtils.isBlank(url)) {
			Logs.logWarning("IB URL with key ='" + key + "' is undefined or using before MiscUrl responce received.");
		}
		return url;
	}

	public boolean isAvailable() {
		// Undefined windows are checked against an empty string, which skips the warning logged by
		// getUrl.
		String u = isDefined() ? getUrl() : "";
		return HotBackupUrl.isValidUrl(u);
	}

	/**
	 * A valid URL becomes the fallback with a null key; any other string is used as the registry
	 * key with no fallback.
	 */
	public static TraderWindow forKey(String url) {
		if (HotBackupUrl.isValidUrl(url)) {
			return new TraderWindow(null, url);
		} else {
			return new TraderWindow(url, null);
		}
	}

	public boolean isDefined() {
		return StringUtils.isNotBlank(resolveUrl());
	}

	private String resolveUrl() {
		String fromRegistry = UrlRegistry.getInstance().lookup(key);
		// A non-blank registry value always wins; the fallback is used only when the registry
		// value is blank.
		String url = StringUtils.isBlank(fromRegistry) ? fallbackUrl : fromRegistry;
		return url;
	}


	public void openWithSuffix(String suffix) {		
		// The suffix is appended directly, with no separator added.
		openUrl(getUrl() + suffix);
	} 

	@Override
	public void fetch() {
		openUrl(getUrl());
	}

	public HotBackupUrl createLinkWithSuffix(String suffix) {
		String u = getUrl();
		// A blank base URL gives null rather than a link made of the suffix alone.
		return StringUtils.isBlank(u) ? null : createLink(u + suffix);
	}

}
