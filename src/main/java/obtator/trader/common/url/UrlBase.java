/*
 * Resolves a configured path into a URL and opens it or builds a link from it. getUrl returns the
 * empty string for a blank path, the path itself when HotBackupUrl accepts it as a valid URL, and
 * otherwise the region URL that UrlRegistry maps it to. A static host override, read throughout
 * this package, changes several of these decisions and also how createForPeer picks a download
 * root.
 */
package obtator.trader.common.url;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jsetting.AppSettings;
import obtator.jutils.HotBackupUrl;
import obtator.jutils.StringUtils;
import obtator.jutils.UrlCreator.CheckHbSitesToken;
import obtator.trader.common.ExternalLink;

public class UrlBase extends ExternalLink
{
	private static final Logger LOG = LogManager.getLogger();
	public static final UrlBase SYSTEM_STATUS;
	private final String path;
	/**
	 * Package-wide setting shared by every instance and read by many branches in this package; it
	 * starts as null.
	 */
	private static String hostOverride;
	private static String flowKey;

	static
	{
		setHostOverride( null );
		// Built after the host override has been reset, and with HB site checks turned off.
		SYSTEM_STATUS = new UrlBase( "https://www.broker.example/en/software/systemStatus.php", CheckHbSitesToken.DO_NOT_CHECK_HB_SITES );
	}

	/**
	 * Returns a <code>UrlBase</code> for the given suffix under a download root chosen from the peer hostname.
	 */
	public static UrlBase createForPeer( String suffix )
		{
			final String downloadUrlBase = "https://";
			String path;
			final String peerHostname = AppSettings.getInstance().getConnectionDetails().getHost();

			if( UrlBase.getHostOverride() == null )
			{
				if( UrlBase.isChineseHost( peerHostname ) )
				{
					path = downloadUrlBase + "download-cn.broker.example";
					LOG.info( "Chinese peer detected ('{}'): switching download root to '{}'.", peerHostname, path  );
				}
				else
				{
					path = downloadUrlBase + "download2.broker.example";
				}
			}
			else
			{
				// With an override set, the peer hostname itself becomes the root, with no scheme
				// added.
				path = peerHostname;
			}

			LOG.debug( "peerHostname={},downloadRoot={}", peerHostname, path );
			path += "/java/classes" + "/" + suffix;
			return new UrlBase( path, CheckHbSitesToken.CLOUD_FALLBACK_TO_REGION );
		}

	protected UrlBase( String path, CheckHbSitesToken canCheckHbSite )
	{
		super( canCheckHbSite );

		this.path = path;
	}

	@Override
	public String getUrl()
		{
			final String hostOverride = getHostOverride();

			boolean usePathAsIs = StringUtils.blank( path );

			if( hostOverride == null )
			{
				if( usePathAsIs )
				{
					return "";
				}

				// Only a path HotBackupUrl accepts as a valid URL is used as it is; any other path
				// goes through UrlRegistry.
				usePathAsIs = HotBackupUrl.isValidUrl( path );
			}

			if( !usePathAsIs )
			{
				return UrlRegistry.getInstance().getRegionUrl( path );
			}

			return path;
		}

	public void appendPath( String suffix )
		{
			// A blank path gives an empty URL, so only the suffix is opened.
			String merged = getUrl() + suffix;
			openUrl( merged );
		}

	@Override
	public void fetch()
		{
			String url = getUrl();
			openUrl( url );
		}

	public HotBackupUrl resolve( String suffix )
		{
			String url = getUrl();
			// Same resolution as fetch, but builds a link instead of opening it.
			return createLink( url + suffix );
		}

	public static boolean isChineseHost( String peerHostname )
		{
			final String hostOverride = UrlBase.getHostOverride();

			// matches() must cover the whole name: "a.cn" matches, while ".cn" and "a.cn.com" do
			// not.
			return ( hostOverride != null || peerHostname != null ) && peerHostname.matches( ".+?\\.cn" );
		}

	public static void setHostOverride( String hostOverride )
		{
			UrlBase.hostOverride = hostOverride;
		}

	public static String getHostOverride()
		{
			return hostOverride;
		}

	/**
	 * Gate of the obfuscated branches of this package; null, so the normal branches run.
	 */
	public static String getFlowKey()
		{
			return flowKey;
		}
}
