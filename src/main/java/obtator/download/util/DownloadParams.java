package obtator.download.util;

/**
 * Timeouts, in milliseconds, for one file download: handed to HotBackupUrl as its read and
 * connect timeouts.
 */
public class DownloadParams
{
	public DownloadParams(int readTimeout, int connectTimeout)
	{
		this.readTimeout = readTimeout;
		this.connectTimeout = connectTimeout;
	}

	public int getBackupSites()
	{
		return readTimeout;
	}

	public int getPrimarySite()
	{
		return connectTimeout;
	}

	private final int readTimeout;
	private final int connectTimeout;
}
