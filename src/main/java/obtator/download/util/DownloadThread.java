/*
 * Named thread that runs DownloadService's download loop. Any exception ends the loop and is
 * logged, and completion is always logged with the thread's name.
 */
package obtator.download.util;

import obtator.jutils.NamedThread;
import obtator.jutils.Logs;

class DownloadThread extends NamedThread
{
	DownloadThread(DownloadService downloadService, String name)
	{
		super(name);
		service = downloadService;
	}

	@Override
	public void run()
	{
		try
		{
			DownloadService.runDownloadLoop(service);
		}
		catch (Exception e)
		{
			Logs.logInfo("Download loop exited with exception: " + e);
		}
		finally
		{
			DownloadService.getLogger().info("'{}' thread has finished downloading files.", getName());
		}
	}

	final DownloadService service;
}
