/*
 * Holds static helpers that style Swing components: a placeholder painter for text components,
 * titled line borders, a read-only wrapping text area, a separator component and a hover border
 * for buttons. The private constructor stops instances, so every entry point is a static method.
 * paintPlaceholder is the public entry into the shared painting routine, which fills the
 * background, draws the string and then the caret over it.
 */
package obtator.trader.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import obtator.jtscomponents.plaf.LauncherPaintUtils;
import obtator.jtscomponents.plaf.SmartLineBorder;
import obtator.jtscomponents.plaf.SmartLineStyle;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.inputmethod.IndicatorInputMethod;
import obtator.trader.common.tag.LocalizedTag;

public class ButtonDecorator extends ComponentUtils {
	
	private ButtonDecorator() {
		
	}

	/** Adds the input method's warning label for the field to the target, hidden until needed. */
	public static void decorate(JComponent target, JTextField field) {
		target.add(IndicatorInputMethod.createWarningLabel(field, false));
	}

	/**
	 * Draws over the whole component, so the caller's own text is hidden under the background
	 * fill. Only LEFT and RIGHT move x; any other alignment, CENTER included, draws from x = 0.
	 */
	private static void paintTextAligned(Graphics2D g, JTextComponent c, String text, boolean paintCaret, int offset, int alignment) {
		Color old = g.getColor();

		Rectangle bounds = new Rectangle(c.getSize());
		g.setColor(c.getBackground());
		g.fill(bounds);

		// Enabled fields get a fixed gray so placeholder text reads differently from real input;
		// disabled ones follow the component's own disabled color.
		if (c.isEnabled()) {
			g.setColor(Color.GRAY);
		} else {
			g.setColor(c.getDisabledTextColor());
		}


		Rectangle2D sB = g.getFont().getStringBounds(text, g.getFontRenderContext());
		
		int x =  0;
		if(alignment == SwingConstants.LEFT) {
			x =  offset;
		} else if(alignment == SwingConstants.RIGHT) {
			int xOffset = (int)Math.floor(sB.getWidth());
			// Right alignment puts the text's right edge on the component's edge, with no margin;
			// offset is not used here.
			x =  bounds.width - xOffset;
		}
		
		// Baseline: with a string height of 15 and a height of 20, hOffset is 10, a is 10 and y is
		// 15. If the text is as tall as the component or taller, a is 0 or less and y falls back
		// to three quarters of the height.
		double hOffset = sB.getHeight() - 5;
		double a = bounds.height - hOffset;
		double y = a > 0 ? hOffset + a/2 : bounds.height*0.75;
		LauncherPaintUtils.drawString(g, text, x, (int) Math.round(y));
		
		// The caret is painted after the text so it stays visible on top of the fill and the
		// placeholder.
		if (paintCaret && c.getCaret() != null) {
			Caret caret = c.getCaret();
			caret.paint(g);
		}

		// Restores the caller's color, since the same Graphics2D may be used for further painting.
		g.setColor(old);
	}


	/**
	 * Paint the text over the component
	 * @param g - Use component's graphics
	 * @param c - component
	 * @param text - String to be painted
	 */
	public static void paintPlaceholder(Graphics2D g, JTextComponent c, String text) {
		// Placeholders are left-aligned, 4 pixels in from the left edge, with the caret drawn.
		paintTextAligned(g, c, text, true, 4, SwingConstants.LEFT);
	}

	private static SmartLineBorder defaultStyled(String title) {
		return newStyled(title, SmartLineStyle.defaultLine);
	}

	private static SmartLineBorder newStyled(String title, SmartLineStyle style) {
		return new SmartLineBorder(title, style);
	}
	
	
	public static SmartLineBorder styled(String title) {
		return defaultStyled(title);
	}	

	
	public static JComponent createPlaceholder() {
		return new SeparatorPanel();
	}
	
	
	public static JTextArea createTextArea(LocalizedTag text, int maxWidth) {
		JTextArea w = new JTextArea(text.translate());
		w.setColumns(maxWidth);
        w.setEditable(false);
        w.setFocusable(false);
        w.setLineWrap(true);
        w.setWrapStyleWord(true);
        w.setOpaque(false);
        return w;		
	}


	public static void addHoverBorder(JComponent button, ActionListener listener) {
		// A line border created with only a color is 1 pixel thick, so this 1-pixel empty border
		// keeps the insets the same and the button does not shift when the border switches on
		// hover.
		final Border empty = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		// The color is read from the current theme once, when the border is added; later theme
		// changes do not affect this button.
		final Border hovered  = BorderFactory.createLineBorder(ThemeManager.getCurrentSecondaryPallet().getBorderColor());

		button.setBorder(empty);
		button.addMouseListener(new BorderToggleMouseListener(listener, hovered, empty, button));
	}

}
