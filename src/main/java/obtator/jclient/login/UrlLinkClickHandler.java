/*
 * A link listener that, when clicked, fetches its MiscUrl through fetchWithDialog, passing the
 * text pane given at construction.
 */
package obtator.jclient.login;

import javax.swing.JTextPane;

import obtator.jutils.LinkActivationListener;
import obtator.trader.common.url.MiscUrl;

final class UrlLinkClickHandler extends LinkActivationListener {
    final MiscUrl miscUrl;
    final JTextPane pane;
    
    UrlLinkClickHandler(final String text, final MiscUrl url, final JTextPane pane) {
        super(text);
        this.miscUrl = url;
        this.pane = pane;
    }
    
    @Override
    public void onLinkClicked() {
        // The same pane is passed on each click.
        miscUrl.fetchWithDialog(this.pane);
    }
}
