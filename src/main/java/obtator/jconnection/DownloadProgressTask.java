/*
 * Runnable that reports jar-download progress on the welcome status line, first tracing the call
 * when asked to. The jar name, percentage and stalled flag are fixed at construction, so each task
 * shows one snapshot.
 */
package obtator.jconnection;

import obtator.download.JarDownloader;
import obtator.feature.welcome.WelcomeState;
import obtator.trader.common.tag.TagKeys;

class DownloadProgressTask implements Runnable {
	DownloadProgressTask(final JarDownloader jarDownloader, final boolean reportProgress, final String jarName,
            final double progress, final boolean stalled) {
        owner = jarDownloader;
        this.reportProgress = reportProgress;
        this.jarName = jarName;
        this.progress = progress;
        this.stalled = stalled;
	}

	@Override
	public void run() {
        boolean isTestMode = (ServerEndpoint.isTestMode());
        if (reportProgress) {
			WelcomeState.traceCall(String.valueOf(jarName) + ":JarDownloadSplashScreenReporter",
					"reportDownloadProgress");
        }
        // For progress 42.35 with stalled set, this shows "(42.4% done, stalled)" after the
        // downloading text. In test mode both arguments are null and print as "null".
        WelcomeState.showStatus(
                String.format(
                        "%s (%1.1f%% done%s)",
                        new Object[] { TagKeys.DOWNLOADING_TWS_JARS.getText(),
                        		isTestMode ? null : progress,
                        		isTestMode ? null : ((stalled) ? ", stalled" : "") }),
                true);
	}

    final JarDownloader owner;
    final boolean reportProgress;
	final String jarName;
    final double progress;
    final boolean stalled;

}
