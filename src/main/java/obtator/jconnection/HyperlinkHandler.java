/*
 * Forwards each hyperlink event it receives to the owning panel's onHyperlink method.
 */
package obtator.jconnection;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
	
	HyperlinkHandler(final HyperlinkPanel panel) {
		owner = panel;
	}

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent evt) {
		owner.onHyperlink(evt);
	}
	
	final HyperlinkPanel owner;
}
