/*
 * Classic look-and-feel defaults. Each install step first lets BaseUIDefaults fill its entries for
 * a component family, then overwrites or adds classic-specific colours, borders and title-bar
 * settings in the UIDefaults table. Several steps read the static style shared through
 * AbstractColorScheme. When it is 0 (border size 27), the combo box and text field skip their base
 * step and always get a matte border, and title styling ignores the StyleOverride system property
 * and the Windows theme check. installTitleDefaults can rewrite that shared style, so steps that
 * read it afterwards may see a different value.
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.BaseUIDefaults;
import obtator.jtscomponents.plaf.ColorScheme;
import obtator.jutils.ColorUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;

public class ClassicUIDefaults extends BaseUIDefaults {
    public ClassicUIDefaults() {
    }

    /**
     * Runs the tooltip step again after the base installation, so the classic tooltip colours and
     * border are the last ones written. The scheme comes from getColorScheme here, while the title
     * step reads getActiveColorScheme.
     */
    public void installDefaults(UIDefaults table) {
        super.installDefaults(table);
        this.installToolTipDefaults(table, this.getColorScheme());
    }

    protected void installButtonDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installButtonDefaults(table, colorScheme);
        // A fixed button background that does not depend on the colour scheme, plus a TRUE outline
        // flag for buttons.
        this.putPrefixedDefaults(table, "Button", new Object[]{".background", new ColorUIResource(180, 200, 220)});
        table.put("Button.renderButtonOutline", Boolean.TRUE);
    }

    protected void installComboBoxDefaults(UIDefaults table, ColorScheme colorScheme) {
        // Style 0 skips the base combo box defaults and always installs the one-pixel
        // (102,102,102) matte border. Any other style keeps the base defaults and adds the border
        // only when the matte border setting is on.
        int style = AbstractColorScheme.getStyle();
        if (style != 0) {
            super.installComboBoxDefaults(table, colorScheme);
            if (!JtsIniSettings.isMatteBorderEnabled()) {
                return;
            }
        }

        this.putPrefixedDefaults(table, "ComboBox", new Object[]{".border", BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(102, 102, 102))});
    }

    protected void installTextFieldDefaults(UIDefaults table, ColorScheme colorScheme) {
        // getBorderSize is nonzero only for style 0, so this follows the same split as the combo
        // box step. A nonzero size skips the base text field defaults and always installs the
        // matte border.
        int borderSize = AbstractColorScheme.getBorderSize();
        if (borderSize == 0) {
            super.installTextFieldDefaults(table, colorScheme);
            if (!JtsIniSettings.isMatteBorderEnabled()) {
                return;
            }
        }

        this.putPrefixedDefaults(table, "TextField", new Object[]{".border", BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(102, 102, 102))});
    }

    protected void installGraphicPanelDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installGraphicPanelDefaults(table, colorScheme);
        // Equal begin and end colours make the gradient a flat fill in the scheme's panel colour.
        table.put("GraphicPanel.gradientBegin", colorScheme.getPanelColor());
        table.put("GraphicPanel.gradientEnd", colorScheme.getPanelColor());
    }

    protected void installHotKeyPopupDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installHotKeyPopupDefaults(table, colorScheme);
        // Foreground follows the scheme, while the background is a fixed (255,255,200) whatever
        // the scheme.
        this.putPrefixedDefaults(table, "HotKeyPopup", new Object[]{".foreground", colorScheme.getForegroundColor(), ".background", new ColorUIResource(255, 255, 200)});
    }

    protected void installListItemHeaderDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installListItemHeaderDefaults(table, colorScheme);
        this.putPrefixedDefaults(table, "ListItemHeader", new Object[]{".background", new Color(153, 204, 255)});
    }

    protected void installMessageDialogDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installMessageDialogDefaults(table, colorScheme);
        // The same colour at both ends makes the dialog gradient a flat scheme background.
        table.put("MessageDialog.gradientBegin", colorScheme.getBackgroundColor());
        table.put("MessageDialog.gradientEnd", colorScheme.getBackgroundColor());
    }

    protected void installExtraDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installExtraDefaults(table, colorScheme);
    }

    protected void installRootPaneDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installRootPaneDefaults(table, colorScheme);
        // Fixed greys for the selected and unselected root pane borders, independent of the
        // scheme.
        table.put("RootPane.selectedBorderColor", new ColorUIResource(64, 64, 64));
        table.put("RootPane.unselectedBorderColor", new ColorUIResource(167, 169, 172));
    }

    protected void installTitleDefaults(UIDefaults table, ColorScheme colorScheme, String classNamePrefix) {
        // Read before calling super so the whole method works with one border size, even though
        // its last step may change the shared style.
        int borderSize = AbstractColorScheme.getBorderSize();
        super.installTitleDefaults(table, colorScheme, classNamePrefix);
        ColorUIResource titleBackground;
        ColorUIResource titleForeground;
        ColorUIResource titleBackgroundLight = null;
        ColorUIResource unselectedTitleBackground = null;
        // Taken from the active scheme, not the colorScheme parameter. Only the apple branch
        // replaces it.
        Color unselectedTitleForeground = this.getActiveColorScheme().getSecondaryColor();
        // StyleOverride can force a title style only while borderSize is 0. A null property
        // matches none of the names.
        String styleOverride = System.getProperties().getProperty("StyleOverride");
        boolean apple = StringUtils.isMac();
        if (borderSize == 0) {
            apple = apple || "apple".equals(styleOverride);
        }
        boolean unix = StringUtils.isLinux();
        if (borderSize == 0) {
            unix = unix || StringUtils.isUnix() || "unix".equals(styleOverride);
        }
        boolean xpVista = StringUtils.isWindows();
        if (borderSize == 0) {
            // With border size 0, Windows counts only when the XP visual style desktop property is
            // TRUE. A missing property yields null and fails Boolean.TRUE.equals.
            xpVista = xpVista && Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"))
                    || "xp_vista".equals(styleOverride);
        }
        String titleStyle;
        // Branches are tried in order: apple, unix, xp_vista, then classic. A Mac started with
        // StyleOverride=unix therefore still gets apple. Example: on Windows with the XP theme off
        // and no override, all three checks fail, giving classic with (10,36,106).
        if (borderSize == 0 && apple) {
            titleBackground = new ColorUIResource(new Color(222, 222, 222));
            titleForeground = new ColorUIResource(Color.BLACK);
            unselectedTitleForeground = new ColorUIResource(Color.GRAY);
            titleStyle = "apple";
        } else if (borderSize == 0 && unix) {
            titleBackground = new ColorUIResource(new Color(107, 138, 156));
            titleForeground = new ColorUIResource(Color.WHITE);
            titleStyle = "unix";
        } else if (borderSize == 0 ? xpVista : apple) {
            titleStyle = "xp_vista";
            titleForeground = new ColorUIResource(Color.WHITE);
            titleBackground = new ColorUIResource(new Color(0, 51, 153));
        } else {
            // Only the classic branch sets the light title background and the unselected title
            // background. The other branches leave both null.
            titleStyle = "classic";
            titleForeground = new ColorUIResource(Color.WHITE);
            titleBackground = new ColorUIResource(new Color(10, 36, 106));
            titleBackgroundLight = new ColorUIResource(new Color(166, 202, 240));
            unselectedTitleBackground = new ColorUIResource(new Color(129, 129, 129));
        }

        // Pairs each key suffix with the value chosen above, including the null entries left by
        // the non-classic branches.
        this.putPrefixedDefaults(table, classNamePrefix, new Object[]{".titleBackground", titleBackground, ".titleBackgroundLight", titleBackgroundLight, ".titleForeground", titleForeground, ".unselectedTitleBackground", unselectedTitleBackground, ".titleStyle", titleStyle, ".unselectedTitleForeground", unselectedTitleForeground});
        if (StringUtils.getActiveInstance() == null) {
            AbstractColorScheme.setStyle(++borderSize);
        }

    }

    protected void installSectionHeaderDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installSectionHeaderDefaults(table, colorScheme);
        // Fixed black on white, independent of the scheme. The gradient below starts at the same
        // white.
        this.putPrefixedDefaults(table, "SectionHeader", new Object[]{".foreground", new ColorUIResource(Color.BLACK), ".background", new ColorUIResource(255, 255, 255)});
        table.put("SectionHeader.gradientBegin", new ColorUIResource(255, 255, 255));
        // This packed RGB integer is the same value as ColorPalette.PALE_BLUE.
        table.put("SectionHeader.gradientEnd", new ColorUIResource(12111845));
    }

    protected void installTabbedPaneDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installTabbedPaneDefaults(table, colorScheme);
        this.putPrefixedDefaults(table, "TabbedPane", new Object[]{".foreground", colorScheme.getForegroundColor()});
    }

    protected void installToolBarButtonDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installToolBarButtonDefaults(table, colorScheme);
        // Four fixed grey levels for toolbar button shading, none taken from the scheme.
        this.putPrefixedDefaults(table, "ToolBarButton", new Object[]{".lightest", new ColorUIResource(220, 220, 220), ".lighter", new ColorUIResource(225, 225, 225), ".darker", new ColorUIResource(205, 205, 205), ".darkest", new ColorUIResource(175, 175, 175)});
        // Reads back entries stored by the call above, so it must stay after it. The chart menu
        // gradient then tracks the toolbar button shades.
        table.put("ChartMenu.gradientBegin", table.get("ToolBarButton.lighter"));
        table.put("ChartMenu.gradientEnd", table.get("ToolBarButton.darker"));
    }

    protected void installToolTipDefaults(UIDefaults table, ColorScheme colorScheme) {
        super.installToolTipDefaults(table, colorScheme);
        // Background and foreground come from the scheme, inside a one-pixel (99,130,191) line
        // border with 2 pixels of padding on each side.
        this.putPrefixedDefaults(table, "ToolTip", new Object[]{".background", colorScheme.getToolTipBackgroundColor(), ".foreground", colorScheme.getForegroundColor(), ".border", BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(99, 130, 191)), BorderFactory.createEmptyBorder(2, 2, 2, 2))});
    }

    @Override
    protected void installModernDefaults(UIDefaults table) {
        // Adds fixed login and modern-screen colours and icons on top of the base set. None of
        // these entries depend on the colour scheme.
        super.installModernDefaults(table);

        table.put("ModernSystemblue", new Color(0x067bc4));
        table.put("LoginMoreOptionPanelPaper.background",new Color(0xebd9dc));
        table.put("LoginMoreOptionPanel.background",Color.white);
        table.put("ModernTextFieldWaterMark.foreground", new Color(0x999999));
        table.put("ModernTextField.foreground", Color.black);
        table.put("ModernTextFieldCursor.foreground", Color.black);
        table.put("ModernsmallButton.background", new Color(0xcccccc));
        table.put("LoginToggleButton.background", new Color(0x757575));
        table.put("LoginToggleButtonunselected.foreground", new Color(0x889288));
        table.put("LoginToggleButtonselected.foreground", Color.white);

        table.put("ModernprimaryText.foreground", Color.black);
        table.put("ModernsecondaryText.foreground", new Color(0x444444));
        table.put("LoginLanguageSelection.background", Color.white);
        table.put("LoginLanguageSelectionSelected.background", new Color(0xcce4f3));
        table.put("ModernlanguageBottomPanel.foreground", new Color(0x999999));
        // Black with alpha 42 of 255, giving a translucent dark border.
        table.put("ModernlanguageBottomPanel.border", ColorUtils.createBorder(new Color(0,0,0, 42)));
        table.put("LoginAuthenticationScreen.background", new Color(0xeeeeee));
        int style = AbstractColorScheme.getStyle();
        table.put("LoginAuthenticationSMS.foreground", Color.black);
        table.put("ModernauthenticationSmsCancelButton.background", new Color(0xcccccc));
        table.put("ModernreadOnlyTextArea.foreground", new Color(0x666666));

        table.put("ModernLaucherText.foreground", Color.BLACK);
        table.put("ModernauthenticationSmsHelp.foreground", new Color(0x666666));
        table.put("LoginAuthenticationSMSInstruction.foreground", new Color(0x666666));
        table.put("ModernLink.foreground", new Color(0x067bc4));
        table.put("ModernonScreenKeyboard.background", Color.white);
        // The float constructor makes black at 16% opacity.
        table.put("ModernDialogDefaultdivider.foreground", new Color(0f, 0f, 0f, .16f));
        table.put("ModernLogindefaultLive.backgroundimage", DefaultIcons.LIVE_BACKGROUND_IMAGE);
        table.put("ModernLogindefaultPaper.backgroundimage", DefaultIcons.PAPER_BACKGROUND_IMAGE);
        table.put("ModernIBLogo", DefaultIcons.LOGO_IMAGE);
        // Most icons are resized to ScaleFactors.getIconSize(). The caps lock icon is 4 larger,
        // and the keyboard shift and special-character icons are stored unscaled.
        table.put("ModernLoginusernameIcon", DefaultIcons.USERNAME_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernLoginpasswordIcon", DefaultIcons.PASSWORD_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernlanguageSelectedIcon", DefaultIcons.LANGUAGE_SELECTED_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernMorePanelExpandIcon", DefaultIcons.MORE_PANEL_EXPAND_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernMorePanelCollapseIcon", DefaultIcons.MORE_PANEL_COLLAPSE_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernhelpIcon", DefaultIcons.HELP_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModerninfoIcon", DefaultIcons.INFO_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernreadonlyIcon", DefaultIcons.READONLY_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernonScreenKeyboardunselected", DefaultIcons.KEYBOARD_UNSELECTED_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernonScreenKeyboardselected", DefaultIcons.KEYBOARD_SELECTED_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()));
        table.put("ModernKeyboardshift", DefaultIcons.KEYBOARD_SHIFT_ICON);
        table.put("ModernKeyboardspecialChar", DefaultIcons.KEYBOARD_SPECIAL_CHAR_ICON);
        table.put("ModernLogincaplock", DefaultIcons.CAPS_LOCK_ICON.getIconForSize(obtator.ScaleFactors.getIconSize()+ 4));

        if (style == 0) {
            StringUtils.initFlags(new int[4]);
        }
    }

    protected void installBevelDefaults(UIDefaults table, ColorScheme colorScheme, String className) {
        // Installs the generic component defaults for className, then adds the four bevel colours
        // with putDefaults, which takes alternating keys and values.
        super.installComponentDefaults(table, colorScheme, className);
        table.putDefaults(new Object[]{className + ".light", colorScheme.getBevelLightColor(), className + ".highlight", colorScheme.getBevelHighlightColor(), className + ".shadow", colorScheme.getBevelShadowColor(), className + ".darkShadow", colorScheme.getBevelDarkShadowColor()});
    }
}
