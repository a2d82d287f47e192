/*
 * Whenever the bound action fires, calls ConnectionFrame.exitApplication with the frame given at
 * construction.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameAltListener implements ActionListener {
	ShowFrameAltListener(final ConnectionFrame frame) {
		owner = frame;
	}
	@Override
	public void actionPerformed(final ActionEvent arg0) {
		ConnectionFrame.exitApplication(owner);
	}

	final ConnectionFrame owner;
}
