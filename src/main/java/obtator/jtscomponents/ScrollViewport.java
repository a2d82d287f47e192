/*
 * A viewport that can refuse scroll-into-view requests and can fill its area with the background
 * colour before normal painting.
 */
package obtator.jtscomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JViewport;

public class ScrollViewport extends JViewport {

	private boolean scrollAllowed = true;
	private boolean paintBackground;

	public void setScrollAllowed(final boolean scrollAllowed) {
		this.scrollAllowed = scrollAllowed;
	}

	public void setPaintBackground(final boolean paintBackground) {
		this.paintBackground = paintBackground;
	}

	public ScrollViewport() {
	}

	public ScrollViewport(final Component view) {
		this(view, true);
	}

	public ScrollViewport(final Component view, final boolean scrollAllowed) {
		setView(view);
		setScrollAllowed(scrollAllowed);
	}
	
	@Override
	public void scrollRectToVisible(final Rectangle contentRect) {
		// When scrolling is not allowed, the request is dropped entirely, so the view stays where
		// it is.
		if (scrollAllowed) {
			super.scrollRectToVisible(contentRect);
		}
	}
	
	@Override
	protected void paintComponent(final Graphics g) {
		if (paintBackground) {
			// The caller's colour is saved and restored, so painting that follows is unaffected.
			final Color c = g.getColor();
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(c);
		}
		super.paintComponent(g);
	}
}
