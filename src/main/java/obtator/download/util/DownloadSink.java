/*
 * Receives file infos and results as downloads progress and end.
 */
package obtator.download.util;

public interface DownloadSink
{
	public abstract void addFileInfo(FileInfo fi);

	public abstract void addResult(DownloadResult result);
}
