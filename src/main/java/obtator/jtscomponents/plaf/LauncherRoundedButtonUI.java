/*
 * Paints Swing buttons as rounded, themed shapes on top of the Metal button UI. One shared
 * instance serves every button. installUI makes the button non-opaque, gives it a shared padding
 * border and, unless a subclass turns it off, adds the shared focus listener; uninstallUI undoes
 * these. update replaces the inherited painting with its own sequence: an optional flat
 * background, a rounded body with a gradient gloss and outline, a pressed look for selected
 * buttons and a highlight outline for the enabled default button. The inherited paint then draws
 * the text and icon. A per-component client property decides whether a transparent button gets a
 * body while rolled over.
 */
package obtator.jtscomponents.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;
import obtator.jutils.ColorUtils;

public class LauncherRoundedButtonUI extends MetalButtonUI implements DontObfuscate {
	private static final String SHOW_ROLLOVER_ALWAYS_KEY = "Button.showRolloverAlways";

	/**
	 * createUI returns this object for every component, so it keeps no per-button state.
	 */
	private static final LauncherRoundedButtonUI INSTANCE = new LauncherRoundedButtonUI();
	/**
	 * One border object serves all buttons. The first of the four borders given to StateBorder
	 * pads 1 pixel at the top, 9 at the sides and 2 at the bottom; the other three have zero
	 * insets.
	 */
	private static final Border BUTTON_BORDER = new StateBorder(BorderFactory.createEmptyBorder(1, 9, 2, 9),
			BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder());

	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	/**
	 * Overrides {@code ButtonUI.installUI} to add the focus effect.
	 * 
	 * @param c
	 *            the component to install the focus effect on
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// The button is made non-opaque so Swing paints the parent behind the rounded corners.
		// update also skips its square background fill unless the button is made opaque again.
		c.setOpaque(false);
		c.setBorder(getButtonBorder());
		// The listener is added only when isEffectEnabled allows it, but uninstallUI removes it in
		// every case; removing a listener that was never added has no effect in AWT.
		if (isEffectEnabled(c)) {
			c.addFocusListener(FocusManager.getInstance());
		}
	}

	/**
	 * Overrides {@code ButtonUI.uninstallUI} to remove the focus effect.
	 * 
	 * @param c
	 *            the component that has the effect installed
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		// Restores the opacity and the look-and-feel's default button border that installUI
		// replaced.
		c.setOpaque(true);
		c.setBorder(UIManager.getBorder("Button.border"));
		c.removeFocusListener(FocusManager.getInstance());
	}

	protected Border getButtonBorder() {
		return BUTTON_BORDER;
	}

	/* Override to suppress the focus effect in subclasses */
	protected boolean isEffectEnabled(JComponent c) {
		return true;
	}

	/**
	 * Force controls to render in the 'rollover' state.
	 * 
	 * @param rolloverAlways
	 *            <code>true</code> if we should always show the 'rollover' state.
	 */
	public static void setRolloverAlways(JComponent c, boolean rolloverAlways) {
		c.putClientProperty(SHOW_ROLLOVER_ALWAYS_KEY, rolloverAlways);
	}

	/**
	 * Whether to render controls as if they were under the mouse cursor.
	 * 
	 * @return state.
	 */
	public static boolean isRolloverAlways(JComponent c) {
		// A missing property, or one holding anything other than a Boolean, reads as false.
		Object o = c.getClientProperty(SHOW_ROLLOVER_ALWAYS_KEY);
		boolean rolloverAlways = false;
		if (o instanceof Boolean) {
			rolloverAlways = ((Boolean) o).booleanValue();
		}
		return rolloverAlways;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel m = b.getModel();

		Graphics2D g2d = (Graphics2D) g;

		boolean clearColorsButtonText = false;
		// When foreground and background contrast too little, the inverted foreground is stored on
		// the component itself, so it stays for later paints and not just this one.
		clearColorsButtonText = ColorUtils.isLowContrast(c.getForeground(), c.getBackground());
		if (clearColorsButtonText) {
			c.setForeground(ColorUtils.invert(c.getForeground()));
		}

		// Only a button made opaque again after installUI gets this rectangular fill in the
		// secondary palette's background.
		boolean hasBackgroundColor = c.isOpaque();

		if (hasBackgroundColor) {
			g.setColor(ThemeManager.getCurrentSecondaryPallet().getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}

		boolean hasDisabledBackgroundColor = false;

		if (!c.isEnabled()) {
			g.setColor(ThemeManager.getCurrentSecondaryPallet().getDisabledBackground());
			LauncherPaintUtils.fillDefaultRoundRect(g, 0, 0, c.getWidth(), c.getHeight());

			hasDisabledBackgroundColor = true;
		}

		boolean didPainterDraw = false;

		// In every branch below, didPainterDraw ends up equal to m.isSelected(). A selected
		// button, even a disabled or unpainted one, therefore always gets the pressed fill and the
		// grey outline.
		if (hasDisabledBackgroundColor) {
			// disabled buttons get only the flat fill
			didPainterDraw = m.isSelected();
		} else {
			Color col = c.getBackground();
			boolean hover = m.isRollover();
			// Rollover changes the body colour: dark colours (see isDark) go through scaleColor at
			// 0.7, and others go through ColorUtils.scale at 0.6.
			if (hover) {
				if (isDark(col))
					col = scaleColor(col, 0.7f);
				else {
					col = ColorUtils.scale(col, 0.6f);
				}
			}

			// A button whose content area is not filled counts as transparent; a filled one always
			// gets its body painted.
			boolean transparent = !(b.isContentAreaFilled());

			// a transparent button is painted only while rolled over with the rollover-always flag set
			boolean hasPressedBackgroundColor = true;
			if (transparent) {
				hasPressedBackgroundColor = m.isRollover();
				if (hasPressedBackgroundColor) {
					hasPressedBackgroundColor = isRolloverAlways(c);
				}
			}

			if (!hasPressedBackgroundColor) {
				didPainterDraw = m.isSelected();
			} else {
				g.setColor(col);
				LauncherPaintUtils.fillDefaultRoundRect(g, 0, 0, c.getWidth(), c.getHeight());

				// The brightWhite/faintWhite pair is used while rolled over, and
				// glowWhite/clearWhite otherwise.
				Color brightColor = m.isRollover() ? LauncherPaintUtils.brightWhite : LauncherPaintUtils.glowWhite;
				Color fadeColor = m.isRollover() ? LauncherPaintUtils.faintWhite : LauncherPaintUtils.clearWhite;
				Shape clip = g.getClip();
				// The gloss runs across the shorter side and covers its first five eighths. A
				// 100x30 button gets a vertical gradient from y=0 to y=18 (150/8 in integer
				// arithmetic) and is clipped to its top 18 rows; a 30x100 button gets the same
				// horizontally.
				if (c.getWidth() > c.getHeight()) {
					g2d.setPaint(new GradientPaint(0, 0, brightColor, 0, (5 * c.getHeight()) / 8, fadeColor));
					g.clipRect(0, 0, c.getWidth(), (5 * c.getHeight() / 8));
					LauncherPaintUtils.fillDefaultRoundRect(g, 0, 0, c.getWidth(), c.getHeight());

				} else {
					g2d.setPaint(new GradientPaint(0, 0, brightColor, (5 * c.getWidth()) / 8, 0, fadeColor));
					g.clipRect(0, 0, (5 * c.getWidth() / 8), c.getHeight());
					LauncherPaintUtils.fillDefaultRoundRect(g, 0, 0, c.getWidth(), c.getHeight());
				}

				// Restoring the saved clip lets the outline and the text painted later reach the
				// whole button.
				g.setClip(clip);

				// UIManager.getBoolean yields false for a missing key. By default, only very light
				// backgrounds (brightness above 230) get an outline; with the key set to true,
				// every painted body is outlined.
				if (!UIManager.getBoolean("Button.renderButtonOutline")) {
					boolean isLightOutlined = ColorUtils.getBrightness(c.getBackground()) > 230;
					if (isLightOutlined) {
						g.setColor(ThemeManager.getCurrentSecondaryPallet().getOutlineColor());
						LauncherPaintUtils.drawDefaultRoundOutline(g, 0, 0, c.getWidth(), c.getHeight());
					}
					didPainterDraw = m.isSelected();
				} else {
					g.setColor(ThemeManager.getCurrentSecondaryPallet().getOutlineColor());
					LauncherPaintUtils.drawDefaultRoundOutline(g, 0, 0, c.getWidth(), c.getHeight());
					didPainterDraw = m.isSelected();
				}
			}
		}

		// The selected look is the pressed fill plus a 2-pixel outline with a vertical
		// dark-gray-to-gray gradient.
		if (didPainterDraw) {
			paintButtonPressed(g, b);

			g2d.setPaint(new GradientPaint(0, 0, Color.DARK_GRAY, 0, c.getHeight(), Color.GRAY));
			((Graphics2D) g).setStroke(new BasicStroke(2.f));
			LauncherPaintUtils.drawDefaultRoundOutline(g, 0, 0, c.getWidth(), c.getHeight());
		}

		// The highlight is drawn only for an enabled JButton whose isDefaultButton is true.
		// paintHighlight then sets a 3-pixel stroke.
		boolean paintHighlight = b instanceof JButton;
		if (paintHighlight) {
			paintHighlight = ((JButton) b).isDefaultButton();
		}

		if (paintHighlight) {
			paintHighlight = b.isEnabled();
		}

		if (paintHighlight) {
			paintHighlight(g, c);
		}

		// The inherited paint draws the text and icon last, over everything above. The Metal
		// background painting does not run because update itself is replaced.
		paint(g, c);
	}

	public static boolean isDark(Color col) {
		// True only when all three channels are below 128; (100, 100, 200) is not dark because
		// blue is 128 or more.
		return !(col.getRed() >= 128 || col.getGreen() >= 128 || col.getBlue() >= 128);
	}

	/**
	 * Left empty, so the UI draws no focus rectangle.
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
			Rectangle iconRect) {
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		// Called from update for selected buttons, and from the inherited paint while the model is
		// armed and pressed. A button without a content area fill gets nothing here.
		boolean transparent = !(b.isContentAreaFilled());

		if (transparent) {
			return;
		}

		Color col = b.getBackground();
		// Dark backgrounds go through scaleColor at 0.7 and other colours through ColorUtils.scale
		// at 0.9; rollover uses 0.6 instead.
		if (isDark(col)) {
			col = scaleColor(col, 0.7f);
		} else {
			col = ColorUtils.scale(col, 0.9f);
		}
		g.setColor(col);
		LauncherPaintUtils.fillDefaultRoundRect(g, 0, 0, b.getWidth(), b.getHeight());

		// The default button's highlight is drawn over the pressed fill. Unlike the check in
		// update, this one ignores the enabled state.
		boolean paintHighlight = b instanceof JButton;
		if (paintHighlight) {
			paintHighlight = ((JButton) b).isDefaultButton();
		}

		if (paintHighlight) {
			paintHighlight(g, b);
		}
	}

	private static void paintHighlight(Graphics g, JComponent c) {
		// The stroke set here stays on the Graphics for any drawing that follows.
		g.setColor(ThemeManager.getCurrentSecondaryPallet().getDefaultButtonColor());
		((Graphics2D) g).setStroke(new BasicStroke(3.f));
		LauncherPaintUtils.drawDefaultRoundOutline(g, 1, 1, c.getWidth() - 2, c.getHeight() - 2);
	}

	private static Color scaleColor(Color col, float scale) {
		// The factor is applied to the inverted colour, and the result is inverted back, not
		// applied to the colour itself.
		col = ColorUtils.invert(col);
		col = ColorUtils.scale(col, scale);
		col = ColorUtils.invert(col);
		return col;
	}
}
