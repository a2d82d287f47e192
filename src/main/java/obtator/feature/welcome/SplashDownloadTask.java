/*
 * Runnable that passes its URL to PrivateSplash.downloadSplash, so the download runs on whichever
 * thread executes it.
 */
package obtator.feature.welcome;

final class SplashDownloadTask implements Runnable {
	final String splashUrl;

	SplashDownloadTask(String splashUrl) {
		super();
		this.splashUrl = splashUrl;
	}

	@Override
	public void run() {
    	PrivateSplash.downloadSplash(splashUrl);
	}
}
