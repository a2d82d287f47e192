/*
 * On any action event, hands its stored frame to ConnectionFrame.exitApplication to exit the
 * application.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {
	ShowFrameListener(final ConnectionFrame frame) {
		owner = frame;
	}
	@Override
	public void actionPerformed(final ActionEvent arg0) {
		ConnectionFrame.exitApplication(owner);
	}

	final ConnectionFrame owner;
}
