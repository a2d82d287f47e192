/*
 * Task monitor for the splash download that only logs. A progress report of 0 is logged as already
 * up-to-date unless StartupFlags.blank() is set; any other report is logged as a finished
 * download. Messages are logged as download errors together with the file path.
 */
package obtator.feature.welcome;

import obtator.jutils.AbstractTaskMonitor;
import obtator.jutils.Logs;

final class SplashDownloadListener extends AbstractTaskMonitor {
	final String filePath;

	SplashDownloadListener(String filePath) {
		super();
		this.filePath = filePath;
	}

	@Override
	protected void onProgressChanged(final int progress) {
		final boolean blank = StartupFlags.blank();
		if (!blank) {
			if (progress == 0) {
				Logs.debugOrInfo(filePath + " already up-to-date");
				return;
			}
		}
		Logs.debugOrInfo("Finished downloading " + filePath);
	}

	@Override
	protected void onMessage(final String message) {
		Logs.debugOrInfo("Error downloading Private Splash" + filePath + "; " + message);
	}
}
