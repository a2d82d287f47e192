/*
 * A Metal button look that skips drawing the pressed state and the focus indicator. All other
 * Metal button painting stays as it is.
 */
package obtator.jtscomponents;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalButtonUI;

final class NoPaintButtonUI extends MetalButtonUI {

	@Override
	protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
		// NO PAINT BUTTON UI
	}
	
	@Override
	protected void paintFocus(final Graphics g, final AbstractButton b,	final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect) {
		// NO PAINT BUTTON UI
	}
}
