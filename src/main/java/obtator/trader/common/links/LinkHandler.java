package obtator.trader.common.links;

import obtator.trader.common.TraderWindow;

/**
 * Opens the trader window linked from the login panels.
 */
public final class LinkHandler {
    private LinkHandler() {
    }

    public static void openLink() {
        TraderWindow.LINK_WINDOW.fetch();
    }
}
