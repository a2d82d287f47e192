package obtator.jutils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens links in the browser the settings name for this platform, else in the desktop's
 * default browser.
 */
public final class Browser {
    private Browser() {
    }

    /**
     * With async the browser is started from a background thread, so the caller does not wait;
     * failures are then only logged.
     */
    public static void open(String url, boolean async) throws IOException, URISyntaxException {
        if (async) {
            new NamedThread(() -> {
                try {
                    open(url, false);
                } catch (IOException | URISyntaxException e) {
                    Logs.logError("Cannot open " + url, e);
                }
            }, "Browser").start();
            return;
        }
        String browser = StringUtils.getLoginContext().getBrowser();
        if (StringUtils.isNotBlank(browser)) {
            new ProcessBuilder(browser, url).start();
        } else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(new URI(url));
        } else {
            throw new IOException("No browser to open " + url);
        }
    }

    public static void openUrl(String url, boolean async) throws IOException, URISyntaxException {
        open(url, async);
    }
}
