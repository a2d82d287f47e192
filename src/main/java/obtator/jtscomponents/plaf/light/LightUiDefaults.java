/*
 * Adjusts Swing UIDefaults for the light look. Static borders give text components a 2-pixel left
 * inset and, for editable inputs, a 1-pixel line in the field border color. Overridden
 * BaseUiDefaults hooks set light colors, gradients, borders, icons and login screen entries.
 * initDefaults runs the superclass setup, places the borders, then runs a set of per-component
 * hooks with the primary scheme. Each hook except the keyboard one calls its superclass version
 * first and writes its own keys afterward, so these values replace the base ones.
 */
package obtator.jtscomponents.plaf.light;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

import obtator.ScaleFactors;
import obtator.jtscomponents.plaf.BaseUiDefaults;
import obtator.jtscomponents.plaf.ColorScheme;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.ColorUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;

public class LightUiDefaults extends BaseUiDefaults {

	/**
	 * Fixed title-bar color used for every frame prefix, independent of the scheme.
	 */
	private static final Color titleBackground = new Color(210, 210, 210);
	/**
	 * Empty border with insets of 0 top, 2 left, 0 bottom and 0 right, wrapped as a UIResource.
	 */
	private static final Border emptyBorder = new BorderUIResource(
			BorderFactory.createEmptyBorder(0, 2, 0, 0));
	/**
	 * Built once during class initialization from the secondary palette's field border color at
	 * that moment. Later palette changes do not reach it, so the secondary palette must be in
	 * place before this class loads.
	 */
	private static final Border toolTipBorder = new BorderUIResource(
			BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(ThemeManager
							.getCurrentSecondaryPallet().getFieldBorderColor(), 1),
					emptyBorder));

	@Override
	public void initDefaults(UIDefaults defaults) {
		super.initDefaults(defaults);
		// Text and editor panes get only the inset, with no visible line.
		putForComponents(defaults, ".border", emptyBorder, new String[] { "TextPane",
				"EditorPane" });

		StringUtils[] resourceNames = LightThemeBase.getResourceNames();
		// Editable inputs get the line-plus-inset border; the same object later forms the tool tip
		// border.
		putForComponents(defaults, ".border", toolTipBorder,
				new String[] { "TextArea", "TextField", "PasswordField",
						"FormattedTextField", "ComboBox", "Spinner" });
		// These hooks run with the primary scheme after the border entries are in place, so any
		// border a hook writes takes precedence over the ones above.
		ColorScheme scheme = getPrimaryScheme();
		initTextAreaDefaults(defaults, scheme);
		initTextFieldDefaults(defaults, scheme);
		initPasswordFieldDefaults(defaults, scheme);
		initComboBoxDefaults(defaults, scheme);
		initSpinnerDefaults(defaults, scheme);

		initPopupMenuDefaults(defaults, scheme);
		initFormattedTextFieldDefaults(defaults, scheme);
		initToolBarDefaults(defaults, scheme);
		initToolBarButtonDefaults(defaults, scheme);
		initEditorPaneDefaults(defaults, scheme);

		if (StringUtils.getState() == null)
			LightThemeBase.setResourceNames(new StringUtils[2]);
	}

	@Override
	protected void initButtonDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initButtonDefaults(defaults, scheme);
		putPrefixed(defaults, "Button", new Object[] { ".background",
				new ColorUIResource(192, 192, 192) });
	}

	@Override
	protected void initGraphicPanelDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initGraphicPanelDefaults(defaults, scheme);
		// Begin and end are the same background color, so the panel gradient shows a single flat
		// color.
		defaults.put("GraphicPanel.gradientBegin",
				scheme.getBackground());
		defaults.put("GraphicPanel.gradientEnd",
				scheme.getBackground());
	}

	@Override
	protected void initListItemHeaderDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initListItemHeaderDefaults(defaults, scheme);
		putPrefixed(defaults, "ListItemHeader", new Object[] { ".background",
				new ColorUIResource(160, 160, 160) });
	}

	@Override
	protected void initMessageDialogDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initMessageDialogDefaults(defaults, scheme);
		// Equal begin and end colors give dialogs a solid fill; with LightTheme as the scheme,
		// that is (230,230,230).
		defaults.put("MessageDialog.gradientBegin",
				scheme.getDialogBackground());
		defaults.put("MessageDialog.gradientEnd",
				scheme.getDialogBackground());
	}

	@Override
	protected void initPopupMenuDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initPopupMenuDefaults(defaults, scheme);
		// createLineBorder with one argument draws a 1-pixel dark gray line; the separate
		// borderColor key carries the same color.
		defaults.put("PopupMenu.border",
				new BorderUIResource(BorderFactory
						.createLineBorder(Color.darkGray)));
		defaults.put("PopupMenu.borderColor", new ColorUIResource(
				Color.darkGray));
	}

	@Override
	protected void initRootPaneDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initRootPaneDefaults(defaults, scheme);
		defaults.put("RootPane.selectedBorderColor",
				new ColorUIResource(64, 64, 64));
		defaults.put("RootPane.unselectedBorderColor",
				new ColorUIResource(167, 169, 172));
	}

	@Override
	protected void initFrameTitleDefaults(UIDefaults defaults,
			ColorScheme scheme, String prefix) {
		super.initFrameTitleDefaults(defaults, scheme, prefix);
		// Selected titles get black text on the fixed 210 gray; unselected titles use a dimmer 96
		// gray.
		putPrefixed(defaults, prefix, new Object[] { ".titleBackground",
				new ColorUIResource(titleBackground), ".titleForeground",
				new ColorUIResource(Color.BLACK), ".unselectedTitleForeground",
				new ColorUIResource(96, 96, 96) });
	}

	@Override
	protected void initSectionHeaderDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initSectionHeaderDefaults(defaults, scheme);
		putPrefixed(defaults, "SectionHeader", new Object[] { ".foreground",
				new ColorUIResource(Color.BLACK), ".background",
				new ColorUIResource(255, 255, 255) });

		// The header gradient runs from white down to 160 gray, while the plain background key
		// stays white.
		defaults.put("SectionHeader.gradientBegin",
				new ColorUIResource(255, 255, 255));
		defaults.put("SectionHeader.gradientEnd", new ColorUIResource(
				160, 160, 160));
	}

	@Override
	protected void initTabbedPaneDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initTabbedPaneDefaults(defaults, scheme);
		// Shadow and highlight come from the primary and secondary schemes regardless of the
		// scheme argument; only the foreground uses the argument.
		putPrefixed(defaults, "TabbedPane", new Object[] { ".shadow",
				getPrimaryScheme().getBackground(), ".highlight", getSecondaryScheme().getBackground(),
				".foreground", scheme.getForeground() });
	}

	@Override
	protected void initToolBarButtonDefaults(UIDefaults defaults,
			ColorScheme scheme) {
		super.initToolBarButtonDefaults(defaults, scheme);
		putPrefixed(defaults, "ToolBarButton", new Object[] { ".lightest",
				new ColorUIResource(235, 235, 235), ".lighter",
				new ColorUIResource(240, 240, 240), ".darker",
				new ColorUIResource(220, 220, 220), ".darkest",
				new ColorUIResource(175, 175, 175) });

		// The chart menu gradient reads back the lighter (240) and darker (220) entries just
		// written, so this must stay after putPrefixed. If a key were missing, get would return
		// null and UIDefaults.put would remove the chart menu key instead.
		defaults.put("ChartMenu.gradientBegin",
				defaults.get("ToolBarButton.lighter"));
		defaults.put("ChartMenu.gradientEnd", defaults
				.get("ToolBarButton.darker"));
	}

	@Override
	protected void initToolTipDefaults(UIDefaults defaults, ColorScheme scheme) {
		super.initToolTipDefaults(defaults, scheme);
		// The tool tip border pads toolTipBorder with 2 more pixels on every side. Total insets
		// are 3 on top, bottom and right (1 line plus 2 padding) and 5 on the left (1 plus 2 plus
		// 2).
		putPrefixed(defaults, "ToolTip", new Object[] { ".background",
				scheme.getBackground(), ".foreground", scheme.getForeground(),
				".border",
				BorderFactory.createCompoundBorder(toolTipBorder,
						BorderFactory.createEmptyBorder(2, 2, 2, 2)) });
	}

	@Override
	protected void initCustomDefaults(UIDefaults defaults) {
		super.initCustomDefaults(defaults);
		// Mode 0 uses the primary scheme's row background and mode 1 its alternate row color; with
		// LightTheme as primary, that is 245 gray, then 200 gray.
		defaults.putDefaults(new Object[] {
				"SecDefModel.backgroundMode0", getPrimaryScheme().getRowBackground(),
				"SecDefModel.backgroundMode1", getPrimaryScheme().getAlternateRowBackground() });
	}

	@Override
	protected void initKeyboardDefaults(UIDefaults defaults, ColorScheme scheme) {
		defaults.put("Keyboard.icon.shift", DefaultIcons.KEYBOARD_SHIFT_LIGHT);
		defaults.put("Keyboard.icon.symbols", DefaultIcons.KEYBOARD_SYMBOLS_LIGHT);
	}

	@Override
	protected void initModernDefaults(UIDefaults defaults) {
		// Runs the superclass first, then sets colors and icons for the login and launcher screens
		// by exact key name. Keys must match what the reading components ask for, including their
		// mixed casing.
		super.initModernDefaults(defaults);
		// The same (6,123,196) blue is stored again for ModernLink.
		defaults.put("ModernSystemblue", new Color(6, 123, 196));
		defaults.put("LoginMoreOptionPanelPaper.background", new Color(
				250, 235, 235));
		defaults.put("ModernTextFieldWaterMark.foreground", new Color(
				153, 153, 153));
		defaults.put("ModernTextField.foreground", Color.BLACK);
		StringUtils[] resourceNames = LightThemeBase.getResourceNames();
		defaults.put("ModernTextFieldCursor.foreground", Color.BLACK);
		defaults.put("ModernsmallButton.background", new Color(204,
				204, 204));
		defaults.put("LoginToggleButton.background", new Color(117, 117,
				117));
		defaults.put("LoginToggleButtonunselected.foreground",
				new Color(136, 146, 136));
		defaults.put("LoginToggleButtonselected.foreground",
				Color.WHITE);
		defaults.put("ModernprimaryText.foreground", Color.BLACK);
		defaults.put("ModernsecondaryText.foreground",
				new Color(68, 68, 68));
		defaults.put("LoginLanguageSelection.background", Color.WHITE);
		defaults.put("LoginLanguageSelectionSelected.background",
				new Color(204, 228, 243));
		defaults.put("ModernlanguageBottomPanel.foreground",
				new Color(153, 153, 153));
		// Passes black at alpha 42 of 255, giving a faint translucent line.
		defaults.put("ModernlanguageBottomPanel.border",
				ColorUtils.createBorder(new Color(0, 0, 0, 42)));
		defaults.put("LoginMoreOptionPanel.background", Color.WHITE);
		defaults.put("LoginAuthenticationScreen.background",
				Color.WHITE);
		defaults.put("LoginAuthenticationSMS.foreground", Color.BLACK);
		defaults.put("ModernauthenticationSmsCancelButton.background",
				new Color(204, 204, 204));
		defaults.put("ModernreadOnlyTextArea.foreground", new Color(
				102, 102, 102));
		defaults.put("ModernLaucherText.foreground", Color.BLACK);
		defaults.put("ModernauthenticationSmsHelp.foreground",
				new Color(102, 102, 102));
		defaults.put("LoginAuthenticationSMSInstruction.foreground",
				new Color(102, 102, 102));
		defaults.put("ModernLink.foreground", new Color(6, 123, 196));
		defaults.put("ModernonScreenKeyboard.background", Color.WHITE);
		// The float constructor stores alpha 0.16 as (int)(0.16 * 255 + 0.5) = 41, so this divider
		// is about as translucent as the language panel border.
		defaults.put("ModernDialogDefaultdivider.foreground",
				new Color(0.0F, 0.0F, 0.0F, 0.16F));
		defaults.put("ModernLogindefaultLive.backgroundimage",
				DefaultIcons.LOGIN_LIVE_BACKGROUND);
		defaults.put("ModernLogindefaultPaper.backgroundimage",
				DefaultIcons.LOGIN_PAPER_BACKGROUND);
		defaults.put("ModernIBLogo", DefaultIcons.LOGIN_LOGO);
		// ScaleFactors.getIconSize() is read for each icon, so these icons follow the scale in
		// effect when the defaults are built.
		defaults.put("ModernLoginusernameIcon",
				DefaultIcons.USERNAME_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernLoginpasswordIcon",
				DefaultIcons.PASSWORD_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernlanguageSelectedIcon",
				DefaultIcons.LANGUAGE_SELECTED_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernMorePanelExpandIcon",
				DefaultIcons.MORE_EXPAND_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernMorePanelCollapseIcon",
				DefaultIcons.MORE_COLLAPSE_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernhelpIcon",
				DefaultIcons.HELP_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModerninfoIcon",
				DefaultIcons.INFO_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernreadonlyIcon",
				DefaultIcons.READ_ONLY_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernonScreenKeyboardunselected",
				DefaultIcons.KEYBOARD_UNSELECTED_ICON.getScaled(ScaleFactors.getIconSize()));
		defaults.put("ModernonScreenKeyboardselected",
				DefaultIcons.KEYBOARD_SELECTED_ICON.getScaled(ScaleFactors.getIconSize()));
		// These two keyboard icons are stored unscaled.
		defaults.put("ModernKeyboardshift", DefaultIcons.MODERN_KEYBOARD_SHIFT);
		defaults.put("ModernKeyboardspecialChar", DefaultIcons.MODERN_KEYBOARD_SPECIAL_CHAR);
		// The caps-lock icon is scaled 4 units larger than the other login icons.
		defaults.put("ModernLogincaplock",
				DefaultIcons.CAPS_LOCK_ICON.getScaled(ScaleFactors.getIconSize() + 4));

		if (resourceNames != null)
			StringUtils.setState(new int[5]);
	}
}
