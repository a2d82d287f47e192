/*
 * Manages a splash image cached as a file in the user directory. downloadIfNeeded resolves a URL
 * from the jnlp.splashUrl system property or an override and fetches it on a background thread.
 * loadSplashImage reads the cached file back and can fall back to a built-in load-screen icon.
 * Downloading and reading the cache happen only while ConnectionStatus has no bridge, and most
 * steps branch on StartupFlags.isEnabled().
 */
package obtator.feature.welcome;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import obtator.autoupdate.InstallerType;
import obtator.ibgconnect.ConnectionStatus;
import obtator.jclient.context.IApplicationContext;
import obtator.jutils.AbstractTaskMonitor;
import obtator.jutils.Logs;
import obtator.jutils.NamedThread;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;

public class PrivateSplash {
	private static final String SPLASH_URL_PROPERTY = "jnlp.splashUrl";
	private static final String SPLASH_IMAGE_FILE_NAME = "splash_screen_image";

	/**
	 * Integer division makes this 99, so when enabled a cached image must be at least 100 pixels
	 * in both height and width to be used.
	 */
	private static final int MAX_SPLASH_SIZE = 199 / 2;

	/**
	 * Fallback URL, used only when StartupFlags is enabled and the jnlp.splashUrl property is
	 * empty; set through setOverrideUrl.
	 */
	private static String overrideUrl;

	public static void setOverrideUrl(String overrideUrl1) {
		overrideUrl = overrideUrl1;
	}

	public static void downloadIfNeeded() {
		final boolean enabled = StartupFlags.isEnabled();
		// Once a gateway bridge is set, no download is started.
		if (!ConnectionStatus.isBridgeUnset()) {
			return;
		}

		final String splashUrl = resolveSplashUrl();
		final boolean urlMissing = StringUtils.isEmpty(splashUrl);
		if (enabled) {
			// No splash URL configured: drop any cached image instead of downloading
			if (urlMissing) {
				deleteSplashFile();
				return;
			}
		}

		final Thread downloadThread;
		downloadThread = new NamedThread(new SplashDownloadTask(splashUrl), PrivateSplash.class.getSimpleName() + "-Download");
    	downloadThread.start();
	}

	public static Image loadSplashImage() {
		final boolean enabled = StartupFlags.isEnabled();
		Image result = null;
		if (ConnectionStatus.isBridgeUnset()) {
			final String fileSplashScreen = getSplashFilePath();
			final File splashFile = new File(fileSplashScreen);
			// When enabled, a missing file, an image that cannot be read or one of 99 pixels or
			// less in either dimension leaves result null, so a built-in icon is used below.
			if (!enabled || splashFile.exists()) {
				try {
					final BufferedImage externalImage = ImageIO.read(splashFile);
					if (!enabled || externalImage != null) {
						if (externalImage.getHeight() > MAX_SPLASH_SIZE) {
							if (!enabled || externalImage.getWidth() > MAX_SPLASH_SIZE) {
								result = externalImage;
							}
						}
					}
				}
				catch (Exception e) {
					Logs.logInfoMessage("Cannot read Private Splash Image: " + e.getMessage());
				}
			}
		}
		// When not enabled, whatever was read is returned, even null; only the enabled path falls
		// back to a built-in icon.
		if (!enabled || result != null) {
			return result;
		}
		// The icon is chosen in this order: IBIS mode first, then a white-labeled install4j
		// installer, otherwise LOAD_SCREEN_IB_ICON.
		if (StringUtils.getMode() == IApplicationContext.Mode.IBIS) {
			result = DefaultIcons.LOAD_SCREEN_IBIS_ICON.getImage();
		} else if (InstallerType.getInstance().isInstall4jWhiteLabeled()) {
			result = DefaultIcons.LOAD_SCREEN_ICON.getImage();
		} else {
			result = DefaultIcons.LOAD_SCREEN_IB_ICON.getImage();
		}

		return result;
	}

	private static String resolveSplashUrl() {
		final String systemSplashUrl = getSystemSplashUrl();
		final String splashUrl;
		if (!StartupFlags.isEnabled()) {
			splashUrl = systemSplashUrl;
		} else {
			// For example, with the property unset and a URL given to setOverrideUrl, that URL is
			// returned; a non-empty property takes precedence.
			if (StringUtils.isEmpty(systemSplashUrl)) {
				splashUrl = overrideUrl;
			} else {
				splashUrl = systemSplashUrl;
			}
		}
		return splashUrl;
	}

	private static String getSystemSplashUrl() {
		String systemSplashUrl = System.getProperty(SPLASH_URL_PROPERTY);
		return systemSplashUrl;
	}

	private static String getSplashFilePath() {
		// Plain concatenation: no separator is added between the user directory and the file name.
		return StartupFlags.getUserDir() + SPLASH_IMAGE_FILE_NAME;
	}

	private static boolean deleteSplashFile() {
		final boolean enabled = StartupFlags.isEnabled();
		final String splashFilePath = getSplashFilePath();
        final File fSplashScreen = new File(splashFilePath);
		final boolean fileExists = fSplashScreen.isFile();
		boolean fileDeleted;
		// When not enabled nothing is deleted, and the return value only reports whether the file
		// is there.
		if (enabled) {
			if (fileExists) {
				Logs.logInfo("Removing splash_screen_image file from user's directory");
				fileDeleted = fSplashScreen.delete();
			} else {
				fileDeleted = false;
			}
		} else {
			fileDeleted = fileExists;
		}
		return fileDeleted;
	}

	private static boolean fetchSplashFile(String splashUrlPath) {
		final boolean enabled = StartupFlags.isEnabled();
		boolean fetchSucceeded = false;
		try {
			final String splashFilePath = getSplashFilePath();
			final AbstractTaskMonitor taskMonitor;
			taskMonitor = new SplashDownloadListener(splashFilePath);
			StreamUtils.download(splashUrlPath, splashFilePath, taskMonitor);
			final boolean done = taskMonitor.isDone();
			if (!enabled) {
				fetchSucceeded = done;
			} else {
				// An unfinished download leaves any existing cached file in place, logs which case
				// applies, and returns false.
				if (!done) {
					final String message;
					if (new File(splashFilePath).isFile()) {
						final String messageTemplate = "Unable to update %s, using existing file";
						message = String.format(messageTemplate, splashFilePath);
					} else {
						final String messageTemplate = "%s is missing, unable to update";
						message = String.format(messageTemplate, splashFilePath);
					}
					Logs.logInfoMessage("Private Splash: " + message);
					return fetchSucceeded;
				}
				fetchSucceeded = taskMonitor.isSuccessful();
			}
		} catch (Exception e) {
			Logs.logCatching(e);
		}
		return fetchSucceeded;
	}

     static boolean downloadSplash(String splashUrl) {
		boolean fetchSucceeded = fetchSplashFile(splashUrl);
		return fetchSucceeded;
    }

}
