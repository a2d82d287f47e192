/*
 * No-op DownloadListener, so subclasses override only the callbacks they need.
 */
package obtator.download.util;

public class DownloadListenerAdapter implements DownloadListener
{
	@Override
	public void onProgress(int pct)
	{
	}

	@Override
	public void onFileReady(DownloadedFile f)
	{
	}
}
