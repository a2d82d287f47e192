package obtator.jclient;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import obtator.trader.common.url.MiscUrl;

/**
 * Opens the MiscUrl.SDSA_AD address through a dialog owned by the panel when a hyperlink is
 * activated.
 */
class HyperlinkOpener implements HyperlinkListener {
    final InfoPanel panel;

    HyperlinkOpener(InfoPanel infoPanel) {
        this.panel = infoPanel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only activation is handled, so hover enter and exit events on the link do nothing.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            MiscUrl.SDSA_AD.fetchWithDialog(this.panel);
        }

    }
}
