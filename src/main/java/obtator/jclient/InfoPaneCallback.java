package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.trader.common.url.MiscUrl;

/**
 * An action link of the info panel's text opens the panel's link, as a clicked hyperlink does.
 */
class InfoPaneCallback implements ActionListener {
    final InfoPanel panel;

    InfoPaneCallback(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MiscUrl.SDSA_AD.fetchWithDialog(this.panel);
    }
}
