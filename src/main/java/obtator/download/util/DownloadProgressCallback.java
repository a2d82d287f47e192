/*
 * Turns download progress events into updates on one FileDownloadJob. Byte counts go to the job, a
 * progress call hands the job's file info to its sink, and a message or an error hands the sink
 * one DownloadResult per run. Start and cancel events are ignored, and cancellation is never
 * requested.
 */
package obtator.download.util;

import obtator.jutils.ProgressListener;
import obtator.jutils.Logs;

class DownloadProgressCallback implements ProgressListener
{
	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onProgress(long curBytes, long totalBytes)
	{
		FileDownloadJob.setDownloadedBytes(job, curBytes);
	}

	@Override
	public final void setProgress(int pct)
	{
		FileDownloadJob.getSink(job).addFileInfo(FileDownloadJob.getFileInfo(job));
	}

	@Override
	public final void setMessage(String message)
	{
		Logs.logMessage(message);
		// The finished flag, reset by FileDownloadJob.run, keeps a later message or error from
		// adding a second result.
		if (FileDownloadJob.isFinished(job) )
		{
			return;
		}

		FileDownloadJob.setFinished(job, true);
		FileDownloadJob.getSink(job).addResult(new DownloadResult(FileDownloadJob.getFileInfo(job)));
	}

	@Override
	public final void onError(Exception e, String message)
	{
		Logs.logMessage(message);
		if (FileDownloadJob.isFinished(job) )
		{
			return;
		}

		FileDownloadJob.setFinished(job, true);
		FileDownloadJob.getSink(job).addResult(new DownloadResult(FileDownloadJob.getFileInfo(job)));
	}

	@Override
	public final void onCancel()
	{
	}

	@Override
	public final boolean isCancelled()
	{
		return false;
	}

	DownloadProgressCallback(FileDownloadJob fileDownloadJob)
	{
		this.job = fileDownloadJob;
	}

	final FileDownloadJob job;
}
