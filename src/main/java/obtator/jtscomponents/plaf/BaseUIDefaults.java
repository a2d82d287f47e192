package obtator.jtscomponents.plaf;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;

/**
 * Defaults of the classic theme: the primary pallet (getColorScheme) colours panels and text, the
 * secondary pallet (getActiveColorScheme) the controls. Each component group has its own install
 * method, which ClassicUIDefaults extends.
 */
public abstract class BaseUIDefaults extends ThemeUiDefaults {

    private static final String[] PLAIN_COMPONENTS = { "Panel", "Label", "CheckBox", "RadioButton",
            "ScrollPane", "Viewport", "OptionPane", "Slider", "ProgressBar", "ToolBar" };
    private static final String[] BEVEL_COMPONENTS = { "Button", "ToggleButton", "ScrollBar", "SplitPane" };

    protected ColorScheme getColorScheme() {
        return ThemeManager.getCurrentPrimaryPallet();
    }

    protected ColorScheme getActiveColorScheme() {
        return ThemeManager.getCurrentSecondaryPallet();
    }

    @Override
    public void customize(UIDefaults table) {
        installDefaults(table);
    }

    public void installDefaults(UIDefaults table) {
        final ColorScheme scheme = getColorScheme();
        final ColorScheme active = getActiveColorScheme();
        for (String prefix : PLAIN_COMPONENTS)
            installComponentDefaults(table, scheme, prefix);
        for (String prefix : BEVEL_COMPONENTS)
            installBevelDefaults(table, active, prefix);
        installButtonDefaults(table, active);
        installComboBoxDefaults(table, active);
        installTextFieldDefaults(table, active);
        installExtraDefaults(table, active);
        installTabbedPaneDefaults(table, scheme);
        installToolBarButtonDefaults(table, scheme);
        installToolTipDefaults(table, active);
        installRootPaneDefaults(table, scheme);
        installTitleDefaults(table, scheme, "RootPane");
        installTitleDefaults(table, scheme, "InternalFrame");
        installGraphicPanelDefaults(table, scheme);
        installMessageDialogDefaults(table, scheme);
        installSectionHeaderDefaults(table, scheme);
        installListItemHeaderDefaults(table, scheme);
        installHotKeyPopupDefaults(table, scheme);
        putKeyboardIcons(table);
        putLauncherValues(table);
        installModernDefaults(table);
    }

    protected void putPrefixedDefaults(UIDefaults table, String prefix, Object[] pairs) {
        putPrefixed(table, prefix, pairs);
    }

    protected void installComponentDefaults(UIDefaults table, ColorScheme colorScheme, String className) {
        putComponentColors(table, colorScheme, className);
    }

    protected void installBevelDefaults(UIDefaults table, ColorScheme colorScheme, String className) {
        installComponentDefaults(table, colorScheme, className);
    }

    protected void installButtonDefaults(UIDefaults table, ColorScheme colorScheme) {
        putPrefixedDefaults(table, "Button", new Object[] { ".select", res(colorScheme.getSelectionBackground()),
                ".focus", res(colorScheme.getFocus()) });
    }

    protected void installComboBoxDefaults(UIDefaults table, ColorScheme colorScheme) {
        putSelectionColors(table, colorScheme, "ComboBox");
        putPrefixedDefaults(table, "ComboBox", new Object[] {
                ".disabledForeground", res(colorScheme.getEditDisabledForeground()),
                ".disabledBackground", res(colorScheme.getEditDisabledBackground()) });
    }

    protected void installTextFieldDefaults(UIDefaults table, ColorScheme colorScheme) {
        putTextColors(table, colorScheme, "TextField");
    }

    /**
     * The other text components, lists, tables, trees and menus.
     */
    protected void installExtraDefaults(UIDefaults table, ColorScheme colorScheme) {
        for (String prefix : new String[] { "TextArea", "PasswordField", "FormattedTextField", "EditorPane",
                "TextPane", "Spinner" })
            putTextColors(table, colorScheme, prefix);
        for (String prefix : new String[] { "List", "Table", "Tree", "PopupMenu", "Menu", "MenuItem",
                "CheckBoxMenuItem", "RadioButtonMenuItem", "MenuBar" })
            putSelectionColors(table, colorScheme, prefix);
    }

    protected void installTabbedPaneDefaults(UIDefaults table, ColorScheme colorScheme) {
        installComponentDefaults(table, colorScheme, "TabbedPane");
        putPrefixedDefaults(table, "TabbedPane", new Object[] { ".selected", res(colorScheme.getPanelColor()) });
    }

    protected void installToolBarButtonDefaults(UIDefaults table, ColorScheme colorScheme) {
        putPrefixedDefaults(table, "ToolBarButton", new Object[] { ".lightest", res(colorScheme.getLightest()),
                ".lighter", res(colorScheme.getLighter()), ".darker", res(colorScheme.getDarker()),
                ".darkest", res(colorScheme.getDarkest()) });
    }

    protected void installToolTipDefaults(UIDefaults table, ColorScheme colorScheme) {
        putPrefixedDefaults(table, "ToolTip", new Object[] { ".background", res(colorScheme.getToolTipBackgroundColor()),
                ".foreground", res(colorScheme.getForeground()),
                ".border", BorderFactory.createLineBorder(colorScheme.getBorderColor()) });
    }

    protected void installRootPaneDefaults(UIDefaults table, ColorScheme colorScheme) {
        table.put("RootPane.background", res(colorScheme.getBackground()));
    }

    protected void installTitleDefaults(UIDefaults table, ColorScheme colorScheme, String classNamePrefix) {
        putPrefixedDefaults(table, classNamePrefix, new Object[] { ".titleBackground", res(colorScheme.getPanelColor()),
                ".titleForeground", res(colorScheme.getForeground()) });
    }

    protected void installGraphicPanelDefaults(UIDefaults table, ColorScheme colorScheme) {
        table.put("GraphicPanel.gradientBegin", colorScheme.getLighter());
        table.put("GraphicPanel.gradientEnd", colorScheme.getBackground());
    }

    protected void installMessageDialogDefaults(UIDefaults table, ColorScheme colorScheme) {
        table.put("MessageDialog.gradientBegin", colorScheme.getDialogBackground());
        table.put("MessageDialog.gradientEnd", colorScheme.getBackground());
    }

    protected void installSectionHeaderDefaults(UIDefaults table, ColorScheme colorScheme) {
        installComponentDefaults(table, colorScheme, "SectionHeader");
    }

    protected void installListItemHeaderDefaults(UIDefaults table, ColorScheme colorScheme) {
        putPrefixedDefaults(table, "ListItemHeader", new Object[] { ".background", res(colorScheme.getPanelColor()),
                ".foreground", res(colorScheme.getForeground()) });
    }

    protected void installHotKeyPopupDefaults(UIDefaults table, ColorScheme colorScheme) {
        installComponentDefaults(table, colorScheme, "HotKeyPopup");
    }

    protected void installModernDefaults(UIDefaults table) {
        putModernColors(table, getColorScheme(), getActiveColorScheme());
    }
}
