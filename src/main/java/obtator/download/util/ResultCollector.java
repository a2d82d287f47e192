/*
 * DownloadSink that stores results and file infos in a DownloadService's shared state.
 */
package obtator.download.util;

import java.util.ArrayList;

class ResultCollector implements DownloadSink
{
	@Override
	public final void addResult(DownloadResult result)
	{
		// Results are guarded by the service object itself, and the list is created on first use.
		synchronized (service)
		{
			ArrayList<DownloadResult> list = DownloadService.getResults(service);
			if (list == null )
			{
				DownloadService.setResults(service, new ArrayList<>());
			}
			list = DownloadService.getResults(service);
			list.add(result);
		}
	}

	@Override
	public final void addFileInfo(FileInfo fi)
	{
		synchronized (DownloadService.getLock(service))
		{
			DownloadService.getFileInfos(service).add(fi);
			// Under the service's lock object, recording a file info also clears the service's
			// current job.
			DownloadService.setJob(service, null);
		}
	}

	ResultCollector(DownloadService downloadService)
	{
		this.service = downloadService;
	}

	final DownloadService service;
}
