/*
 * ActionButton drawn by LauncherRoundedButtonUI with no filled content area, no border and no
 * focus, showing only an icon chosen from the current theme name. updateUI reapplies that icon
 * after a theme change, and the preferred size equals the icon's size.
 */
package obtator.jclient;

import java.awt.Dimension;

import javax.swing.Icon;

import obtator.jtscomponents.ActionButton;
import obtator.jtscomponents.plaf.LauncherRoundedButtonUI;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.trader.action.ToolbarAction;
import obtator.trader.common.DefaultIcons;
import trader.common.IconSource;

/**
 * Icon-only button whose icon follows the current theme.
 */
class ThemedIconButton extends ActionButton {

	public ThemedIconButton(ToolbarAction action) {
		super(action);

		setUI(LauncherRoundedButtonUI.createUI(this));
		setIcon(themeIcon().getIcon());
		setAlignmentX(0.0f);
		setAlignmentY(0.0f);
		
		setContentAreaFilled(false);
		setFocusable(false);
		setBorderPainted(false);

		LauncherRoundedButtonUI.setRolloverAlways(this, true);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setIcon(themeIcon().getIcon());
	}

	@Override
	public Dimension getPreferredSize() {
		Icon icon = getIcon();
		// With an icon, the button is exactly the icon's width and height, ignoring insets and
		// text; without one it falls back to the normal size.
		if (icon != null)
			return new Dimension(icon.getIconWidth(), icon.getIconHeight());
		else
			return super.getPreferredSize();
	}

	private IconSource themeIcon() {
		// Comparing against the literal means any theme name other than 'dark', including null,
		// gets the light icon.
		return "dark".equals(ThemeManager.getCurrentThemeName()) ?
				DefaultIcons.DARK_BUTTON_ICON : DefaultIcons.LIGHT_BUTTON_ICON;
	}
  
}
