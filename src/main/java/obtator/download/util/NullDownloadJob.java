/*
 * Download job that does nothing and reports zero bytes, both total and downloaded.
 */
package obtator.download.util;

class NullDownloadJob implements DownloadJob
{
	@Override
	public final void run()
	{
	}

	@Override
	public final long getTotalBytes()
	{
		return 0;
	}

	@Override
	public final long getDownloadedBytes() 
	{
		return 0;
	}
}
