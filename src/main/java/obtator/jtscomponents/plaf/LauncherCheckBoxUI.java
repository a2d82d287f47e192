/*
 * Swing checkbox look built on the Metal checkbox UI, with one static instance shared by every
 * checkbox. installUI picks a focus renderer from a setting: a repaint effect when blur is
 * enabled, or a focus effect plus a client-property flag when it is disabled. Either way it adds
 * the FocusManager singleton as a focus listener, which uninstallUI removes before clearing the
 * renderer. paint lays out icon and text, picks the icon that matches the button model's state,
 * and draws the text as an HTML view or with an underlined mnemonic. The inherited focus rectangle
 * is suppressed because focus is left to the FocusManager renderer.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalCheckBoxUI;
import javax.swing.text.View;

import mivalia.DontObfuscate;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.effect.FocusManager;
import obtator.trader.common.ComponentUtils;

/**
 * Skinned CheckBox UI which implements focus functionality.
 */
public class LauncherCheckBoxUI extends MetalCheckBoxUI implements DontObfuscate {

	/**
	 * One instance serves every checkbox, so the delegate must keep no per-component state; since
	 * paint is synchronized on it, painting of all checkboxes through it is serialized.
	 */
	private static final LauncherCheckBoxUI sharedInstance = new LauncherCheckBoxUI();

	/**
	 * Shared icon used for both layout and painting whenever a button has no icon of its own.
	 */
	private static final CheckIcon defaultIcon = new CheckIcon();

	/**
	 * Creates the UI for the component.
	 *
	 * @param c
	 *            component to create the UI for
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(final JComponent c) {
		return sharedInstance;
	}

	/**
	 * Installs the UI for the component.
	 *
	 * @param c
	 *            component to install the UI for
	 */
	@Override
	public void installUI(final JComponent c) {

		super.installUI(c);
		if (!JtsIniSettings.isBlurDisabled()) {
			installBlurEffect(c);
		} else {
			// The flag is set only on this path; the blur path leaves the property untouched.
			c.putClientProperty("DISABLE_BLUR", true);
			FocusManager.setRenderer(c, new CheckBoxFocusEffect(this));
		}
		// The same shared listener goes to every component; adding it twice would deliver events
		// twice, so installUI and uninstallUI must stay paired.
		c.addFocusListener(FocusManager.getInstance());

	}

	protected void installBlurEffect(final JComponent c) {
		FocusManager.setRenderer(c, new CheckBoxRepaintEffect(this));
	}

	/**
	 * Removes the UI for the component.
	 *
	 * @param c
	 *            component to remove the UI from
	 */
	@Override
	public void uninstallUI(final JComponent c) {

		super.uninstallUI(c);
		c.removeFocusListener(FocusManager.getInstance());
		// Passing null detaches the renderer chosen in installUI so the component no longer
		// references this delegate's effect.
		FocusManager.setRenderer(c, null);
	}

	/**
	 * Left empty on purpose: paint still calls this at its end, so any drawing added here would
	 * double the FocusManager's effect.
	 */
	@Override
	protected void paintFocus(final Graphics g, final Rectangle t, final Dimension d) {
		// Focus is handled by FocusManager
	}

	/**
	 * Paints the component.
	 *
	 * @param g
	 *            Graphics context to paint to.
	 * @param c
	 *            JComponent to paint.
	 */
	@Override
	public synchronized void paint(final Graphics g, final JComponent c) {

		final AbstractButton b = (AbstractButton) c;
		final ButtonModel model = b.getModel();

		final Dimension size = c.getSize();

		final Font font = c.getFont();
		g.setFont(font);

		final FontMetrics fm = c.getFontMetrics(font);

		final Rectangle viewRect = new Rectangle(size);

		final Rectangle i = new Rectangle();
		final Rectangle t = new Rectangle();

		final Insets insets = c.getInsets();
		viewRect.x += insets.left;
		viewRect.y += insets.top;
		// viewRect.x already includes insets.left, so this subtracts both side insets: width 100
		// with insets 4 and 4 gives 100 - (4 + 4) = 92.
		viewRect.width -= (insets.right + viewRect.x);
		viewRect.height -= (insets.bottom + viewRect.y);

		Icon icon = b.getIcon();

		final String text = b.getText();
		// Fills i and t with the icon and text bounds and returns the text clipped to fit; the
		// default icon stands in during layout so text is placed beside the check area even
		// without a custom icon.
		final String clippedText = SwingUtilities.layoutCompoundLabel(c, fm, text, icon != null ? icon : getDefaultIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(),
				b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, i, t, b.getIconTextGap());

		if (icon != null) {

			// Precedence: disabled, then pressed and armed, then selected (with rollover), then
			// plain rollover; each branch may yield null.
			if (!model.isEnabled()) {
				if (model.isSelected()) {
					icon = b.getDisabledSelectedIcon();
				} else {
					icon = b.getDisabledIcon();
				}
			} else if (model.isPressed() && model.isArmed()) {
				// A pressed and armed button with no pressed icon falls back to its selected icon.
				icon = b.getPressedIcon();
				if (icon == null) {
					icon = b.getSelectedIcon();
				}
			} else if (model.isSelected()) {
				if (b.isRolloverEnabled() && model.isRollover()) {
					icon = b.getRolloverSelectedIcon();
					if (icon == null) {
						icon = b.getSelectedIcon();
					}
				} else {
					icon = b.getSelectedIcon();
				}
			} else if (b.isRolloverEnabled() && model.isRollover()) {
				icon = b.getRolloverIcon();
			}
			// Any state icon left unset falls back to the base icon, which was non-null at the
			// check above.
			if (icon == null) {
				icon = b.getIcon();
			}

			// Paint custom/skinned checkbox
			icon.paintIcon(c, g, i.x, i.y);

		} else {

			// Paint check on top
			icon = getDefaultIcon();
			// The default icon is drawn at the same position that layout computed for it.
			icon.paintIcon(c, g, i.x, i.y);
		}

		// When layout yields no text only the icon is painted, and the focus step is skipped too.
		if (clippedText == null) {
			return;
		}

		// Swing stores a View under this key when the text is HTML; it renders into the text
		// rectangle in place of a plain string.
		final View v = (View) c.getClientProperty(BasicHTML.propertyKey);
		if (v != null) {
			v.paint(g, t);
		} else {

			final int mnemonicIndex = b.getDisplayedMnemonicIndex();

			if (model.isEnabled()) {
				g.setColor(resolveTextColor(b));
			} else {
				g.setColor(getDisabledTextColor());
			}
			// drawString takes a baseline, so the ascent is added to the top of the text
			// rectangle.
			LauncherPaintUtils.drawUnderlinedString(g, clippedText, mnemonicIndex, t.x, t.y + fm.getAscent());
		}

		if (b.hasFocus() && b.isFocusPainted() && t.width > 0 && t.height > 0) {
			paintFocus(g, t, size);
		}

	}

	/**
	 * Protected hook so subclasses can change the enabled text colour; disabled text uses the
	 * inherited disabled colour instead.
	 */
	protected Color resolveTextColor(final AbstractButton abstractButton) {

		return ComponentUtils.getReadableForeground(abstractButton);
	}

	@Override
	public Icon getDefaultIcon() {

		return defaultIcon;
	}

}
