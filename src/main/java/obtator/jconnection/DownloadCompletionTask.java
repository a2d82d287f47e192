package obtator.jconnection;

import obtator.download.JarDownloader;
import obtator.download.util.DownloadService;
import obtator.jutils.NamedThread;
import obtator.jutils.StringUtils;

class DownloadCompletionTask extends NamedThread {
	final JarDownloader listener;
	final DownloadService downloadTask;

	DownloadCompletionTask( JarDownloader listener, String threadName, DownloadService downloadTask) {
		super( threadName);
		this.listener = listener;
		this.downloadTask = downloadTask;
	}

	@Override
	public void run() {
		// Read once, so a mode change during the loop has no effect.
		boolean testMode = ServerEndpoint.isTestMode();
		// Outside test mode, polls every 200 ms, reporting each failed pass as an error; a task
		// already done (or none needed: every jar was current) reports completion at once.
		while( downloadTask != null && !downloadTask.isDone()) {
			JarDownloader.processDownload( listener, downloadTask);
			boolean branch = downloadTask.hasFailed();
			// in test mode a single pass decides: completion is reported only if that pass failed
			if (testMode) {
				if (!branch)
					return;
				break;
			}
			if (branch)
				listener.onDownloadError();
			StringUtils.pause( 200L );
		}
		listener.onDownloadComplete();
	}
}
