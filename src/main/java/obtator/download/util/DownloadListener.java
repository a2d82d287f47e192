/*
 * Callbacks for a ready downloaded file and for integer percent progress.
 */
package obtator.download.util;

public interface DownloadListener
{
	public abstract void onFileReady(DownloadedFile f);

	public abstract void onProgress(int pct);
}
