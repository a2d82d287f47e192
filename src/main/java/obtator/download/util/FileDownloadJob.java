/*
 * Downloads one file described by a FileInfo into its local path. Progress is reported through a
 * DownloadProgressCallback, which writes back into this job through the package-level static
 * accessors. The callback updates the downloaded byte count and, guarded by the finished flag,
 * delivers one result per run to the sink.
 */
package obtator.download.util;

import obtator.jutils.StreamUtils;
import obtator.jutils.TimedRetryPolicy;
import obtator.jutils.ProgressListener;
import obtator.jutils.UrlCreator;
import obtator.jutils.HotBackupUrl;

public class FileDownloadJob implements DownloadJob
{
	@Override
	public long getTotalBytes() 
	{
		return fileInfo.getRemoteSize();
	}

	@Override
	public long getDownloadedBytes() 
	{
		return downloadedBytes;
	}

	public FileDownloadJob(FileInfo file, DownloadSink sink, DownloadParams params)
	{
		this.fileInfo = file;
		this.sink = sink;
		this.params = params;
		this.callback = new DownloadProgressCallback(this);
	}

	@Override
	public final void run()
	{
		// Reset so that a rerun of the same job can deliver its result again.
		finished = false;
		// The source is wrapped in a HotBackupUrl built from the params' backup and primary sites,
		// and the call passes the default timeouts and a TimedRetryPolicy.
		StreamUtils.download(
				new HotBackupUrl(fileInfo.getRemoteUrl().toExternalForm(), params.getBackupSites(), params.getPrimarySite(), UrlCreator.CheckHbSitesToken.CHECK_HB_SITES),
				fileInfo.getLocalFile().getAbsolutePath(),
				callback, StreamUtils.DEFAULT_CONNECT_TIMEOUT, StreamUtils.DEFAULT_READ_TIMEOUT, new TimedRetryPolicy());
	}

	static long setDownloadedBytes(FileDownloadJob job, long bytes)
	{
		job.downloadedBytes = bytes;
		return bytes;
	}

	static FileInfo getFileInfo(FileDownloadJob job)
	{
		return job.fileInfo;
	}

	static DownloadSink getSink(FileDownloadJob job)
	{
		return job.sink;
	}

	static boolean isFinished(FileDownloadJob job)
	{
		return job.finished;
	}

	static boolean setFinished(FileDownloadJob job, boolean finished)
	{
		job.finished = finished;
		return finished;
	}

	private final DownloadParams params;
	private final DownloadSink sink;
	private final FileInfo fileInfo;
	private final ProgressListener callback;
	private boolean finished = false;
	private long downloadedBytes = 0;
}
