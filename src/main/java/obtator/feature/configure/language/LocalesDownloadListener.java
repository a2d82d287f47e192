/*
 * Receives progress and error callbacks while updateLocalesJar downloads locales.jar, logging each
 * event with the target path.
 */
package obtator.feature.configure.language;

import obtator.jutils.AbstractTaskMonitor;
import obtator.jutils.Logs;

final class LocalesDownloadListener extends AbstractTaskMonitor {
    final String path;

    LocalesDownloadListener(String path) {
        this.path = path;
    }

    /**
     * With non-null args, progress 0 is logged as already up to date; any other value is logged as
     * a finished download.
     */
    @Override
    protected void onProgressChanged(int newProgress) {
        String[] args = LocaleLoader.getCommandLineArgs();
        if (args != null) {
            if (newProgress == 0) {
                Logs.debugOrInfo("LOCALE: " + this.path + " already up-to-date");
                return;
            }
        }

        Logs.debugOrInfo("LOCALE: finished downloading " + this.path);
    }

    @Override
    protected void onMessage(String message) {
        Logs.debugOrInfo("LOCALE: error downloading " + this.path + "; " + message);
    }
}
