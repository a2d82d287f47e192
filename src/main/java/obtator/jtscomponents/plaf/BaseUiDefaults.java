package obtator.jtscomponents.plaf;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.Border;

import obtator.ScaleFactors;
import obtator.trader.common.DefaultIcons;

/**
 * Defaults of the dark and light themes: panels and labels take the primary pallet, controls the
 * secondary one. Each component group has its own init method, which the theme subclasses extend.
 */
public abstract class BaseUiDefaults extends ThemeUiDefaults {

    private static final String[] PLAIN_COMPONENTS = { "Panel", "Label", "CheckBox", "RadioButton",
            "ToggleButton", "ScrollPane", "Viewport", "OptionPane", "Slider", "ProgressBar", "SplitPane" };
    private static final String[] LIST_COMPONENTS = { "List", "Table", "Tree", "Menu", "MenuItem",
            "CheckBoxMenuItem", "RadioButtonMenuItem", "MenuBar" };

    protected ColorScheme getPrimaryScheme() {
        return ThemeManager.getCurrentPrimaryPallet();
    }

    protected ColorScheme getSecondaryScheme() {
        return ThemeManager.getCurrentSecondaryPallet();
    }

    @Override
    public void customize(UIDefaults defaults) {
        initDefaults(defaults);
    }

    public void initDefaults(UIDefaults defaults) {
        final ColorScheme primary = getPrimaryScheme();
        final ColorScheme secondary = getSecondaryScheme();
        for (String prefix : PLAIN_COMPONENTS)
            putComponentColors(defaults, primary, prefix);
        for (String prefix : LIST_COMPONENTS)
            putSelectionColors(defaults, secondary, prefix);
        defaults.put("TableHeader.background", res(primary.getControlShade()));
        defaults.put("TableHeader.foreground", res(primary.getForeground()));

        initButtonDefaults(defaults, secondary);
        initTextAreaDefaults(defaults, secondary);
        initTextFieldDefaults(defaults, secondary);
        initPasswordFieldDefaults(defaults, secondary);
        initFormattedTextFieldDefaults(defaults, secondary);
        initEditorPaneDefaults(defaults, secondary);
        initComboBoxDefaults(defaults, secondary);
        initSpinnerDefaults(defaults, secondary);
        initPopupMenuDefaults(defaults, secondary);
        initToolBarDefaults(defaults, primary);
        initToolBarButtonDefaults(defaults, primary);
        initTabbedPaneDefaults(defaults, primary);
        initToolTipDefaults(defaults, secondary);
        initRootPaneDefaults(defaults, primary);
        initFrameTitleDefaults(defaults, primary, "RootPane");
        initFrameTitleDefaults(defaults, primary, "InternalFrame");
        initGraphicPanelDefaults(defaults, primary);
        initMessageDialogDefaults(defaults, primary);
        initSectionHeaderDefaults(defaults, primary);
        initListItemHeaderDefaults(defaults, primary);
        initKeyboardDefaults(defaults, secondary);
        initCustomDefaults(defaults);
        initModernDefaults(defaults);
    }

    /**
     * Puts the same border under the suffix for each component prefix.
     */
    protected void putForComponents(UIDefaults defaults, String suffix, Border border, String[] prefixes) {
        for (String prefix : prefixes)
            defaults.put(prefix + suffix, border);
    }

    protected void initButtonDefaults(UIDefaults defaults, ColorScheme scheme) {
        putComponentColors(defaults, scheme, "Button");
        putPrefixed(defaults, "Button", new Object[] { ".select", res(scheme.getSelectionBackground()),
                ".focus", res(scheme.getFocus()), ".shadow", res(scheme.getDarker()),
                ".darkShadow", res(scheme.getDarkest()), ".highlight", res(scheme.getLighter()),
                ".light", res(scheme.getLightest()) });
    }

    protected void initTextAreaDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "TextArea");
    }

    protected void initTextFieldDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "TextField");
    }

    protected void initPasswordFieldDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "PasswordField");
    }

    protected void initFormattedTextFieldDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "FormattedTextField");
    }

    protected void initEditorPaneDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "EditorPane");
        putTextColors(defaults, scheme, "TextPane");
    }

    protected void initComboBoxDefaults(UIDefaults defaults, ColorScheme scheme) {
        putSelectionColors(defaults, scheme, "ComboBox");
        putPrefixed(defaults, "ComboBox", new Object[] {
                ".disabledForeground", res(scheme.getEditDisabledForeground()),
                ".disabledBackground", res(scheme.getEditDisabledBackground()),
                ".buttonBackground", res(scheme.getControlShade()) });
    }

    protected void initSpinnerDefaults(UIDefaults defaults, ColorScheme scheme) {
        putTextColors(defaults, scheme, "Spinner");
    }

    protected void initPopupMenuDefaults(UIDefaults defaults, ColorScheme scheme) {
        putSelectionColors(defaults, scheme, "PopupMenu");
        defaults.put("PopupMenu.borderColor", res(scheme.getBorderColor()));
    }

    protected void initToolBarDefaults(UIDefaults defaults, ColorScheme scheme) {
        putComponentColors(defaults, scheme, "ToolBar");
    }

    protected void initToolBarButtonDefaults(UIDefaults defaults, ColorScheme scheme) {
        putPrefixed(defaults, "ToolBarButton", new Object[] { ".lightest", res(scheme.getLightest()),
                ".lighter", res(scheme.getLighter()), ".darker", res(scheme.getDarker()),
                ".darkest", res(scheme.getDarkest()) });
    }

    protected void initTabbedPaneDefaults(UIDefaults defaults, ColorScheme scheme) {
        putComponentColors(defaults, scheme, "TabbedPane");
        putPrefixed(defaults, "TabbedPane", new Object[] { ".selected", res(scheme.getControlShade()),
                ".contentAreaColor", res(scheme.getBackground()) });
    }

    protected void initToolTipDefaults(UIDefaults defaults, ColorScheme scheme) {
        putComponentColors(defaults, scheme, "ToolTip");
        putPrefixed(defaults, "ToolTip", new Object[] { ".border",
                BorderFactory.createLineBorder(scheme.getBorderColor()) });
    }

    protected void initRootPaneDefaults(UIDefaults defaults, ColorScheme scheme) {
        defaults.put("RootPane.background", res(scheme.getBackground()));
        defaults.put("RootPane.selectedBorderColor", res(scheme.getFocus()));
        defaults.put("RootPane.unselectedBorderColor", res(scheme.getBorderColor()));
    }

    /**
     * Flat title bars: the "apple" title style fills the bar with its colour, without gradient,
     * fades or shading.
     */
    protected void initFrameTitleDefaults(UIDefaults defaults, ColorScheme scheme, String prefix) {
        putPrefixed(defaults, prefix, new Object[] { ".titleBackground", res(scheme.getControlShade()),
                ".titleForeground", res(scheme.getForeground()),
                ".unselectedTitleBackground", res(scheme.getInactiveBackground()),
                ".unselectedTitleForeground", res(scheme.getInactiveForeground()),
                ".titleStyle", "apple" });
    }

    protected void initGraphicPanelDefaults(UIDefaults defaults, ColorScheme scheme) {
        defaults.put("GraphicPanel.gradientBegin", scheme.getLighter());
        defaults.put("GraphicPanel.gradientEnd", scheme.getBackground());
    }

    protected void initMessageDialogDefaults(UIDefaults defaults, ColorScheme scheme) {
        defaults.put("MessageDialog.gradientBegin", scheme.getDialogBackground());
        defaults.put("MessageDialog.gradientEnd", scheme.getBackground());
    }

    protected void initSectionHeaderDefaults(UIDefaults defaults, ColorScheme scheme) {
        putComponentColors(defaults, scheme, "SectionHeader");
        defaults.put("SectionHeader.gradientBegin", res(scheme.getLighter()));
        defaults.put("SectionHeader.gradientEnd", res(scheme.getDarker()));
    }

    protected void initListItemHeaderDefaults(UIDefaults defaults, ColorScheme scheme) {
        putPrefixed(defaults, "ListItemHeader", new Object[] { ".background", res(scheme.getControlShade()),
                ".foreground", res(scheme.getForeground()) });
    }

    protected void initKeyboardDefaults(UIDefaults defaults, ColorScheme scheme) {
        putKeyboardIcons(defaults);
    }

    protected void initCustomDefaults(UIDefaults defaults) {
        putLauncherValues(defaults);
    }

    /** The login window's colours, and the icons it shows in every theme (a theme may replace them). */
    protected void initModernDefaults(UIDefaults defaults) {
        putModernColors(defaults, getPrimaryScheme(), getSecondaryScheme());
        int iconSize = ScaleFactors.getIconSize();
        defaults.put("ModernLogindefaultLive.backgroundimage", DefaultIcons.LOGIN_LIVE_BACKGROUND);
        defaults.put("ModernLogindefaultPaper.backgroundimage", DefaultIcons.LOGIN_PAPER_BACKGROUND);
        defaults.put("ModernIBLogo", DefaultIcons.LOGIN_LOGO);
        defaults.put("ModernLoginusernameIcon", DefaultIcons.USERNAME_ICON.getScaled(iconSize));
        defaults.put("ModernLoginpasswordIcon", DefaultIcons.PASSWORD_ICON.getScaled(iconSize));
        defaults.put("ModernlanguageSelectedIcon", DefaultIcons.LANGUAGE_SELECTED_ICON.getScaled(iconSize));
        defaults.put("ModernMorePanelExpandIcon", DefaultIcons.MORE_EXPAND_ICON.getScaled(iconSize));
        defaults.put("ModernMorePanelCollapseIcon", DefaultIcons.MORE_COLLAPSE_ICON.getScaled(iconSize));
        defaults.put("ModernhelpIcon", DefaultIcons.HELP_ICON.getScaled(iconSize));
        defaults.put("ModerninfoIcon", DefaultIcons.INFO_ICON.getScaled(iconSize));
        defaults.put("ModernreadonlyIcon", DefaultIcons.READ_ONLY_ICON.getScaled(iconSize));
        defaults.put("ModernonScreenKeyboardunselected", DefaultIcons.KEYBOARD_UNSELECTED_ICON.getScaled(iconSize));
        defaults.put("ModernonScreenKeyboardselected", DefaultIcons.KEYBOARD_SELECTED_ICON.getScaled(iconSize));
        defaults.put("ModernKeyboardshift", DefaultIcons.MODERN_KEYBOARD_SHIFT);
        defaults.put("ModernKeyboardspecialChar", DefaultIcons.MODERN_KEYBOARD_SPECIAL_CHAR);
        defaults.put("ModernLogincaplock", DefaultIcons.CAPS_LOCK_ICON.getScaled(iconSize + 4));
    }
}
