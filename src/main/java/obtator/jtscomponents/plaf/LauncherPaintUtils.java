/*
 * Static drawing helpers for the launcher's Swing painting: gradient fills, rounded rectangles and
 * borders, triangles, title-bar backgrounds chosen by the "RootPane.titleStyle" UIManager string,
 * and text drawn with the desktop's font hints. Most shape helpers cast Graphics to Graphics2D,
 * turn antialiasing on for one draw, then set it to the default value instead of the previous one.
 * Two public static flags act as one-shot latches: one keeps the missing-title-style warning from
 * repeating, the other makes the desktop hints be read from the toolkit once and then cached.
 */
package obtator.jtscomponents.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalLookAndFeel;

import obtator.jutils.ColorUtils;
import obtator.jutils.Logs;

/**
 * Utility class to simplify drawing operations
 */
public final class LauncherPaintUtils {

	/**
	 * Alpha 55 of 255 gives roughly one-fifth opacity; these two colours form the title gradients
	 * and fades below.
	 */
	public static final Color translucentBlack = new Color(0, 0, 0, 55);
	public static final Color translucentWhite = new Color(255, 255, 255, 55);
	/**
	 * Fully transparent end point, used where a gradient should fade out completely.
	 */
	public static final Color transparent = new Color(0, 0, 0, 0);
	public static final Color glowWhite = new Color(255, 255, 255, 155);
	public static final Color clearWhite = new Color(255, 255, 255, 0);
	public static final Color brightWhite = new Color(255, 255, 255, 224);
	public static final Color faintWhite = new Color(255, 255, 255, 16);

	/**
	 * True means the warning is still pending; paintTitleBar clears it after logging once.
	 */
	public static boolean titleStyleWarned = true;
	/**
	 * True means the hints have not been read yet; getDesktopHints clears it on its first call.
	 */
	public static boolean hintsLoaded = true;
	/**
	 * Stays null if the toolkit reports no hints, and is never re-read after the first call
	 * because the latch is already cleared.
	 */
	public static Map desktopHints = null;

	/**
	 * Used directly by fillDefaultRoundRect; drawDefaultRoundOutline passes it on, and
	 * drawRoundOutline reduces it to 10.
	 */
	public final static int defaultArcSize = 12;

	private LauncherPaintUtils() {
	}

	public static void fillSplitGradient(final Graphics g, final JComponent c, final Color color1, final Color color2) {
		fillSplitGradient(g, new Rectangle(c.getSize()), color1, color2);
	}

	public static void fillTripleGradient(final Graphics g, final JComponent c, final Color color1, final Color color2, final Color color3) {
		fillTripleGradient(g, new Rectangle(c.getSize()), color1, color2, color3);
	}

	public static void fillSplitGradient(final Graphics g, final Rectangle bounds, final Color color1, final Color color2) {

		final Graphics2D g2d = (Graphics2D) g;
		// Integer half; the bottom band takes height - half so odd heights are fully covered:
		// height 7 fills 3 rows on top and 4 below.
		final int half = bounds.height / 2;
		// paint top half
		GradientPaint line = new GradientPaint(bounds.x, bounds.y, color1, bounds.x, bounds.y + half, color2);
		g2d.setPaint(line);
		g2d.fillRect(bounds.x, bounds.y, bounds.width, half);

		// paint bottom half
		line = new GradientPaint(bounds.x, bounds.y + half, color2, bounds.x, bounds.y + bounds.height, color1);
		// The bottom band runs back from color2 to color1, so both edges show color1 and the
		// middle shows color2.
		g2d.setPaint(line);
		g2d.fillRect(bounds.x, bounds.y + half, bounds.width, bounds.height - half);

	}

	public static void fillTripleGradient(final Graphics g, final Rectangle bounds, final Color color1, final Color color2, final Color color3) {

		final Graphics2D g2d = (Graphics2D) g;
		// Only the first band is a third; the second runs to the bottom: height 30 gives rows 0-10
		// from color1 to color2 and 10-30 from color2 to color3.
		final int third = (int) (bounds.getHeight() / 3);

		GradientPaint line = new GradientPaint(bounds.x, bounds.y, color1, bounds.x, bounds.y + third, color2);
		g2d.setPaint(line);
		g2d.fillRect(bounds.x, bounds.y, bounds.width, third);

		line = new GradientPaint(bounds.x, bounds.y + third, color2, bounds.x, bounds.y + bounds.height, color3);
		g2d.setPaint(line);
		g2d.fillRect(bounds.x, bounds.y + third, bounds.width, bounds.height - third);

	}

	public static void drawRoundBorder(final Graphics g, final int x, final int y, final int width, final int height, final int arcSize) {
		// Defaults to a 2-pixel stroke.
		drawRoundBorder(g, x, y, width, height, arcSize, 2f);
	}

	public static void drawRoundBorder(final Graphics g, final int x, final int y, final int width, final int height, final int arcSize, final float size) {

		final Graphics2D g2d = (Graphics2D) g;
		// The stroke is saved and restored, but antialiasing is set to default afterward, not to
		// its earlier value.
		final Stroke old = g2d.getStroke();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(new BasicStroke(size));
		// Shrinking by one keeps the right and bottom edges inside the given width and height.
		g2d.drawRoundRect(x, y, width - 1, height - 1, arcSize, arcSize);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		g2d.setStroke(old);
	}

	public static void fillDownArrow(final Graphics2D g2d, final int width, final int height) {

		final GeneralPath p0 = new GeneralPath();
		// All coordinates come from width: width 20 gives a point at (10, 7) and a base at y = 14
		// from x = 5 to 15.
		final float y1 = width * .35f;
		p0.moveTo(width * .5f, y1);
		p0.lineTo(width * .75f, y1 + width * .35f);
		p0.lineTo(width * .25f, y1 + width * .35f);

		g2d.fill(p0);
	}

	public static void fillUpArrow(final Graphics2D g2d, final int width, final int height) {

		final GeneralPath p0 = new GeneralPath();
		final float y1 = width * .35f;
		// The same triangle mirrored against height: width 20 and height 30 give a point at (10,
		// 23) and a base at y = 16 from x = 5 to 15.
		p0.moveTo(width * .5f, height - y1);
		p0.lineTo(width * .75f, height - (y1 + width * .35f));
		p0.lineTo(width * .25f, height - (y1 + width * .35f));

		g2d.fill(p0);
	}

	public static void drawDefaultRoundOutline(final Graphics g, final int x, final int y, final int width, final int height) {
		drawRoundOutline(g, x, y, width, height, defaultArcSize);
	}

	public static void fillDefaultRoundRect(final Graphics g, final int x, final int y, final int width, final int height) {
		fillRoundRect(g, x, y, width, height, defaultArcSize);
	}

	public static void drawRoundOutline(final Graphics g, final int x, final int y, final int width, final int height, final int arcSize) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Arcs are 2 smaller than in fillRoundRect; with the default 12 the outline uses 10.
		g2.drawRoundRect(x, y, width - 1, height - 1, arcSize - 2, arcSize - 2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	public static void fillRoundRect(final Graphics g, final int x, final int y, final int width, final int height, final int arcSize) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.fillRoundRect(x, y, width, height, arcSize, arcSize);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * Fills a rectangle whose short sides are half circles (the arc is the full height).
	 */
	public static void fillRoundEnds(final Graphics g, final int x, final int y, final int width, final int height) {
		fillRoundRect(g, x, y, width, height, height);
	}

	public static void fillRect(final Graphics g, final int x, final int y, final int width, final int height) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.fillRect(x, y, width, height);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	public static void paintTitleBar(final Color color, final boolean isPrimary, final Rectangle r, final Graphics2D g2d) {

		// Read on every call, so a style change in UIManager applies to the next paint.
		final String rootPaneTitleStyle = UIManager.getString("RootPane.titleStyle");

		// warn only once about a missing title style
		if (rootPaneTitleStyle == null && titleStyleWarned) {
			Logs.logInfoMessage("UIKeys.ROOT_PANE_TITLE_STYLE has not been set within the UIManager");
			Logs.logInfoMessage("Current LAF is: " + UIManager.getLookAndFeel());
			Logs.logInfoMessage("Current Theme is: " + MetalLookAndFeel.getCurrentTheme().getName());
			Logs.logWarning("UIKeys.ROOT_PANE_TITLE_STYLE has not been set within the UIManager");
			titleStyleWarned = false;
		}
		// Only the classic style sets a paint here; for the other styles the fill below uses
		// whatever paint the Graphics2D already carries.
		final boolean classic = isClassicStyle();
		final boolean xpVista = isXpVistaStyle();
		final boolean unix = isUnixStyle();

		if (classic) {
			if (isPrimary) {
				final Color brighter2 = UIManager.getColor("RootPane.titleBackgroundLight");
				// Horizontal gradient from the given colour to the light title background; the
				// colour argument is used only on this branch.
				g2d.setPaint(new GradientPaint(r.x, r.y, color, r.x + r.width, r.y, brighter2));
			} else {
				final Color brighter2 = UIManager.getColor("RootPane.unselectedTitleBackground");
				// Inactive classic titles ignore the colour argument and shade from the unselected
				// background to a brighter version of it.
				g2d.setPaint(new GradientPaint(r.x, r.y, brighter2, r.x + r.width, r.y, brighter2.brighter()));
			}
		}
		g2d.fillRect(r.x, r.y, r.width, r.height);

		// The xp_vista style overlays three fades and returns, so the unix shading never combines
		// with it.
		if (xpVista) {
			paintTitleFades(r, g2d);
			return;
		}
		if (unix) {
			// Darkens the bottom 30 percent from black at alpha 100 at the bottom edge to
			// transparent upward: height 20 shades rows 14 to 20.
			g2d.setPaint(new GradientPaint(0, r.y + r.height, ColorUtils.withAlpha(Color.BLACK, 100), 0, r.y + r.height * .7f, transparent));
			g2d.fillRect(r.x, (int) (r.y + r.height * .7), r.width, (int) (r.height * .3));
		}
	}

	public static boolean isAppleStyle() {
		return "apple".equals(UIManager.getString("RootPane.titleStyle"));
	}

	public static boolean isUnixStyle() {
		return "unix".equals(UIManager.getString("RootPane.titleStyle"));
	}

	public static boolean isXpVistaStyle() {
		return "xp_vista".equals(UIManager.getString("RootPane.titleStyle"));
	}

	public static boolean isClassicStyle() {
		return "classic".equals(UIManager.getString("RootPane.titleStyle"));
	}

	public static void paintGradientRoundRect(final Graphics2D g2d, final int x, final int y, final int width, final int height, final boolean active) {
		paintGradientRoundRect(new Rectangle(x, y, width, height), g2d, active);
	}

	public static void paintGradientRoundRect(final Rectangle r, final Graphics2D g2d, final boolean active) {
		applyTitleGradient(r, g2d, active);
		LauncherPaintUtils.fillDefaultRoundRect(g2d, r.x, r.y, r.width, r.height);
	}

	public static void paintGradientRect(final Rectangle r, final Graphics2D g2d, final boolean active) {
		applyTitleGradient(r, g2d, active);
		LauncherPaintUtils.fillRect(g2d, r.x, r.y, r.width, r.height);
	}

	private static void applyTitleGradient(final Rectangle r, final Graphics2D g2d, final boolean active) {
		// Vertical only since both x values are 0: active runs from translucent black at the top
		// to white at the bottom, inactive the reverse.
		g2d.setPaint(new GradientPaint(0, r.y, active ? translucentBlack : translucentWhite, 0, r.y + r.height, active ? translucentWhite : translucentBlack));
	}

	public static void paintTitleFades(final Rectangle r, final Graphics2D g2d) {

		// Three bands: the top 30 percent darkens down to 25 percent height, the middle 30-60
		// percent fades out, and the bottom 25 percent darkens toward the edge; height 40 covers
		// rows 0-12, 12-24 and 30-40.
		g2d.setPaint(new GradientPaint(0, r.y, transparent, 0, r.y + r.height * .25f, translucentBlack));
		g2d.fillRect(r.x, r.y, r.width, (int) (r.height * .3));

		g2d.setPaint(new GradientPaint(0, r.y + r.height * .3f, translucentBlack, 0, r.y + r.height * .6f, transparent));
		g2d.fillRect(r.x, (int) (r.y + r.height * .3), r.width, (int) (r.height * .3));

		g2d.setPaint(new GradientPaint(0, r.y + r.height, translucentBlack, 0, r.y + r.height * .75f, transparent));
		g2d.fillRect(r.x, (int) (r.y + r.height * .75), r.width, (int) (r.height * .25));

	}

	public static Map getDesktopHints() {

		// the desktop hints are read only once
		if (hintsLoaded) {
			// The awt.font.desktophints desktop property holds the platform's text antialiasing
			// settings and may be absent, giving null.
			desktopHints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
			hintsLoaded = false;
		}
		return desktopHints;
	}

	public static void applyDesktopHints(final Graphics g) {
		// The second call returns the cached map, since the latch was cleared by the first.
		if (getDesktopHints() != null) {
			final Graphics2D g2d = (Graphics2D) g;
			g2d.addRenderingHints(getDesktopHints());
		}
	}

	public static void drawString(final Graphics g, final String s, final int x, final int y) {
		applyDesktopHints(g);
		g.drawString(s, x, y);
	}

	public static void drawMnemonicString(final Graphics g, final String s, final int mnemonicIndex, final int x, final int y) {
		applyDesktopHints(g);
		// BasicGraphicsUtils marks the mnemonic character while drawing, after the desktop hints
		// are applied.
		BasicGraphicsUtils.drawString(g, s, mnemonicIndex, x, y);
	}

	public static void drawUnderlinedString(final Graphics g, final String s, final int underlinedIndex, final int x, final int y) {
		applyDesktopHints(g);
		// Underlines the character at the given index; an index outside the string draws no
		// underline, so -1 means none.
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, underlinedIndex, x, y);
	}

	public static boolean matchesTitleStyle(final String title) {
		// True only for the literal "classic" while the current title style is apple; any other
		// argument gives false.
		return "classic".equals(title) && isAppleStyle();
	}

}
