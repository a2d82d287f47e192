/*
 * Draws one clickable row inside a popup and highlights it on demand. The constructor lays out
 * children horizontally, runs the given task through a click listener, and registers a hover
 * tracker with the default toolkit. It keeps that tracker until destroy() removes it. Code in the
 * same package flips the highlighted flag through the static accessors. While the flag is set and
 * a session key exists, paintComponent fills the row with a colour derived from the nearest opaque
 * ancestor's background, fading to that background on the right half.
 */
package obtator.jtscomponents;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import obtator.trader.common.Destroyable;

class HighlightPanel extends JPanel implements Destroyable {

	/**
	 * Registered toolkit-wide for mouse-motion events in the constructor, so it keeps receiving
	 * events from every component until destroy() removes it.
	 */
	private final AWTEventListener focusListener;

	public HighlightPanel(Runnable task) {
		focusListener = new HoverTracker(this);
		setLayout(new BoxLayout(HighlightPanel.this, BoxLayout.X_AXIS));
		// Not opaque, so the parent's background shows through, and getEffectiveBackground always
		// moves on to an ancestor.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		addMouseListener(new RunnableClickListener(this, task));
		Toolkit.getDefaultToolkit().addAWTEventListener(focusListener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Read by paintComponent; changed only through the static setHighlighted accessor below.
	 */
	private boolean highlighted = false;

	// Background of this panel or of the nearest opaque parent
	private Color getEffectiveBackground() {
		Component parent = this;
		// Walks up the parent chain until an opaque component is found and returns its background,
		// or returns null once the chain ends with no opaque ancestor.
		Color background = (parent != null && parent.isOpaque())
				? parent.getBackground()
				: null;

		while (background == null) {
			if (parent == null) {
				return background;
			}

			parent = parent.getParent();
			background = parent != null && (parent.isOpaque())
					? parent.getBackground()
					: null;
		}
		return background;
	}

	@Override
	protected void paintComponent(Graphics oldG) {
		// The highlight is painted before super.paintComponent, so the gradient lies beneath
		// whatever the panel paints itself.
		if (IconButtonPopup.getSessionKey() != null) {
			if (this.highlighted) {

				Graphics2D g2 = (Graphics2D) oldG;
				Color base = getEffectiveBackground();
				Color gradientColor = null;

				if (IconButtonPopup.getSessionKey() != null) {
					// A light background gets a darker highlight from darken; any other background
					// is passed to ColorUtils.adjustColor with 50 and 255.
					gradientColor = (isLightColor(base)) ? darken(base) : obtator.jutils.ColorUtils.adjustColor(base, 50, 255);
				} else {
					gradientColor = obtator.jutils.ColorUtils.adjustColor(base, 50, 255);
				}

				paintGradient(g2, gradientColor, getEffectiveBackground());
			}
		}
		super.paintComponent(oldG);
	}

	private static final double DIM_FACTOR = 0.85;
	private static final double SCALE = 2.0;

	/**
	 * Subtracts 20 from each channel and clamps at 0, and the result is always opaque: (10, 100,
	 * 255) becomes (0, 80, 235).
	 */
	public static Color darken(Color color) {
		int r = Math.max(0, color.getRed()   - 20);
		int g = Math.max(0, color.getGreen() - 20);
		int b = Math.max(0, color.getBlue()  - 20);
		return new Color(r, g, b);
	}

	private void paintGradient(Graphics2D g2, Color endColor, Color startColor) {
		g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// With a width of 101, startWidth is 50. The left 51 pixels are filled solid with
		// endColor, and a gradient runs from x=51 to x=101, ending in startColor, the background.
		int startWidth = this.getWidth() / 2;
		int y = 0;
		int y1 = this.getHeight();

		int x = 0;
		g2.setColor(endColor);
		g2.fillRect(x, y, this.getWidth() - startWidth, y1);
		g2.setPaint(
				new GradientPaint(x - startWidth + this.getWidth(), y, endColor,
				this.getWidth(), 0, startColor));
		g2.fillRect(x - startWidth + this.getWidth(), y, this.getWidth(), y1);
	}

	private static boolean isLightColor(Color c) {
		// Rec. 601 luma scaled to 0..1: gray 128 gives about 0.502 and counts as light, while gray
		// 127 gives about 0.498 and does not.
		double luminance = (0.299 * c.getRed()
				+ 0.587 * c.getGreen()
				+ 0.114 * c.getBlue()) / 255;

		boolean light = luminance > 0.5;
		if (IconButtonPopup.getSessionKey() != null) {
			light = (luminance > 0.5) ? true : false;
		}
		return light;
	}

	@Override
	public void destroy() {
		// Must be called when the row is discarded, otherwise the toolkit keeps a reference to the
		// tracker and, through it, to this panel.
		Toolkit.getDefaultToolkit().removeAWTEventListener(this.focusListener);
	}

	static boolean isHighlighted(HighlightPanel panel) {
		return panel.highlighted;
	}

	/**
	 * Returns the value it was given and does not repaint; callers must trigger the repaint
	 * themselves.
	 */
	static boolean setHighlighted(HighlightPanel panel, boolean highlighted) {
		panel.highlighted = highlighted;
		return highlighted;
	}

}
