/*
 * Thin horizontal separator panel, always 4 pixels high, that paints one line along its top inset
 * in either a fixed color or the theme's secondary separator color. The static drawSeparator does
 * the drawing. It can also shorten the line by a scale factor and continue it with a gradient
 * fading to transparent. paint supplies it with the border insets and the fixed line offset.
 */
package obtator.trader.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.Border;

import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.ColorUtils;
import obtator.jutils.StringUtils;

public class SeparatorPanel
extends JPanel
{
    private static final int PAD = 4;
    private static final int LINE_OFFSET = 5;
	private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);
    private static final Dimension MIN_SIZE = new Dimension(15, PAD);
    private static final Dimension PREF_SIZE = new Dimension(50, PAD);
    private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, PAD);
    private final double scale;
    private final double gradientScale;
    private final Color color;

	public SeparatorPanel()
	{
		this(null);
	}

	public SeparatorPanel(Color color) {
		scale = Double.MAX_VALUE;
		gradientScale = Double.MAX_VALUE;
		this.color = color;
	}

	public SeparatorPanel(double scale, double gradientScale) {
		this.scale = scale;
		this.gradientScale = gradientScale;
		color = null;
	}

    public Dimension getMinimumSize() {
        return MIN_SIZE;
    }

    public Dimension getPreferredSize() {
        return PREF_SIZE;
    }
    
    public Dimension getMaximumSize() {
        return MAX_SIZE;
    }

    public void paint(Graphics g) {
        final int[] guard = ComponentUtils.getGuard();
        super.paint(g);
        final Border border = getBorder();
		final Insets insets =
				border == null ? NO_INSETS : border.getBorderInsets(this);
		// With a guard, the stored color is used even when null; otherwise a null color falls back
		// to the theme.
		final Color color = this.color != null || guard != null ?
				this.color :
				ThemeManager.getCurrentSecondaryPallet().getSeparatorColor();
		drawSeparator((Graphics2D)g, color,
				LINE_OFFSET, insets.left, insets.top, getWidth(), insets.right, scale, gradientScale);
    }

	public static void drawSeparator(Graphics2D g2D, Color lineColor, int lineOffset, int leftOffset, int topOffset, int componentWidth, int rightOffset, double scale, double gradientScale)
	{
		final int[] guard = ComponentUtils.getGuard();
		int width = componentWidth;
		final int xOff = lineOffset + leftOffset;
		final int y = topOffset;
		int x2Off = lineOffset + rightOffset;
		final boolean scaled = StringUtils.isValid(scale);
		// With a guard the line spans the full width, ends 1 or 0 pixels early and gets no
		// gradient.
		if (guard != null) {
			x2Off = scaled ? 1 : 0;
		} else if (scaled) {
			// Example: width 100, no insets, offset 5 and scale 0.5 give a line from x 5 to 54,
			// against 5 to 99 unscaled.
			width = (int)(scale * width);
			x2Off = rightOffset;
		}
		final Color oldColor = g2D.getColor();
		g2D.setColor(lineColor);
		g2D.drawLine(xOff, y, width + xOff - x2Off - 1, y);
		if (guard == null) {
			// Gradient continuing the scaled line.
			if (StringUtils.isValid(scale)) {
				// Continuing that example with gradientScale 0.8, the gradient covers x 55 to 84,
				// fading from lineColor to fully transparent.
				final Rectangle gradRect = new Rectangle(xOff + width, y, (int)(componentWidth * gradientScale) - width, 1);
				g2D.setPaint(new GradientPaint(gradRect.x, gradRect.y, lineColor, gradRect.x + gradRect.width, gradRect.y, ColorUtils.withAlpha(lineColor, 0)));
				g2D.fill(gradRect);
			}
			// Restoring the previous color also replaces the gradient paint; this happens only on
			// this path.
			g2D.setColor(oldColor);
		}
	}
}
