/*
 * A runnable download task that reports total and downloaded byte counts.
 */
package obtator.download.util;

interface DownloadJob extends Runnable
{
	public abstract long getTotalBytes();

	public abstract long getDownloadedBytes();
}
