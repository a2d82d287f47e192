package obtator.jclient.login;

import obtator.jutils.LinkActivationListener;
import obtator.trader.common.TraderWindow;

/**
 * Opens the given trader window when the link with the window's caption is clicked.
 */
final class WindowLinkClickHandler extends LinkActivationListener {
    private final TraderWindow window;

    WindowLinkClickHandler(final String text, final TraderWindow window) {
        super(text);
        this.window = window;
    }

    @Override
    public void onLinkClicked() {
        this.window.fetch();
    }
}
