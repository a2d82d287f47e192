package obtator.download.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StreamUtils;

/**
 * Downloads queued files one after another on its own thread. Files that arrived are collected
 * as file infos, failed ones as results (see ResultCollector).
 */
public class DownloadService
{
	private static final Logger log = LogManager.getLogger();

	private final LinkedList<FileInfo> queue = new LinkedList<>();
	private final ArrayList<FileInfo> fileInfos = new ArrayList<>();
	private ArrayList<DownloadResult> results;
	private DownloadJob job;
	private DownloadThread thread;
	private int requested;
	private final DownloadParams params = new DownloadParams(StreamUtils.DEFAULT_READ_TIMEOUT, StreamUtils.DEFAULT_CONNECT_TIMEOUT);

	/**
	 * Queues the file and starts the download thread when none is running.
	 */
	public synchronized void download(FileInfo fileInfo)
	{
		requested++;
		enqueue(fileInfo);
	}

	private void enqueue(FileInfo fileInfo)
	{
		queue.add(fileInfo);
		if (thread == null)
		{
			thread = new DownloadThread(this, "JarDownload");
			thread.start();
		}
	}

	/**
	 * Queues the files whose download failed again.
	 */
	public synchronized void retryFailed()
	{
		if (results != null)
		{
			for (DownloadResult result : results)
			{
				enqueue(result.getFileInfo());
			}
			results.clear();
		}
	}

	/**
	 * Blocks until the download thread has worked off the queue.
	 */
	public synchronized void awaitIdle() throws InterruptedException
	{
		while (thread != null)
		{
			wait();
		}
	}

	/**
	 * True once every requested file has arrived.
	 */
	public synchronized boolean isDone()
	{
		return fileInfos.size() >= requested;
	}

	public synchronized boolean hasFailed()
	{
		return (results != null) && !results.isEmpty();
	}

	/**
	 * The failed downloads.
	 */
	public synchronized List<DownloadResult> getResults()
	{
		return (results == null) ? new ArrayList<>() : new ArrayList<>(results);
	}

	/**
	 * Deletes the local copy of a file whose download failed, so the next start fetches it again.
	 */
	public void removeStaleJar(FileInfo fileInfo)
	{
		if (fileInfo.getLocalFile().delete())
		{
			log.info("Removed '{}'.", fileInfo.getLocalFile());
		}
	}

	static void runDownloadLoop(DownloadService service)
	{
		while (true)
		{
			FileDownloadJob next;
			synchronized (service)
			{
				FileInfo fileInfo = service.queue.poll();
				if (fileInfo == null)
				{
					service.thread = null;
					service.notifyAll();
					return;
				}
				next = new FileDownloadJob(fileInfo, new ResultCollector(service), service.params);
				service.job = next;
			}
			log.info("Downloading '{}'...", FileDownloadJob.getFileInfo(next).getRemoteUrl());
			next.run();
		}
	}

	static Logger getLogger()
	{
		return log;
	}

	static ArrayList<DownloadResult> getResults(DownloadService service)
	{
		return service.results;
	}

	static void setResults(DownloadService service, ArrayList<DownloadResult> results)
	{
		service.results = results;
	}

	static Object getLock(DownloadService service)
	{
		return service;
	}

	static List<FileInfo> getFileInfos(DownloadService service)
	{
		return service.fileInfos;
	}

	static void setJob(DownloadService service, DownloadJob job)
	{
		service.job = job;
	}
}
