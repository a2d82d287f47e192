/*
 * A link listener that opens the link through LinkHandler.openLink when clicked, without passing
 * its text.
 */
package obtator.jclient.login;

import obtator.jutils.LinkActivationListener;
import obtator.trader.common.links.LinkHandler;

final class LinkClickHandler extends LinkActivationListener {
    LinkClickHandler(final String text) {
        super(text);
    }

    @Override
    public void onLinkClicked() {
        LinkHandler.openLink();
    }
}
