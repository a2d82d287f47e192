package obtator.jclient.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.trader.common.TraderWindow;

/**
 * Opens the window linked from the labeled login panel.
 *
 */
final class RefreshActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent arg0) {
        TraderWindow.REFRESH_WINDOW.fetch();
    }
}
