package obtator.jtscomponents.plaf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import obtator.trader.common.DefaultIcons;

/**
 * Common base of the theme defaults (classic, dark, light): it writes the colours of a scheme
 * under a component prefix. The subclasses decide which scheme goes to which component.
 */
public abstract class ThemeUiDefaults implements DefaultsCustomizer {

    /**
     * Puts each key suffix / value pair of the array under the prefix (e.g. "Button" + ".background").
     */
    protected static void putPrefixed(UIDefaults defaults, String prefix, Object[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            defaults.put(prefix + pairs[i], pairs[i + 1]);
        }
    }

    protected static ColorUIResource res(Color color) {
        return color instanceof ColorUIResource ? (ColorUIResource) color : new ColorUIResource(color);
    }

    /**
     * Background, foreground, disabled text and font of a plain component.
     */
    protected void putComponentColors(UIDefaults defaults, ColorScheme scheme, String prefix) {
        putPrefixed(defaults, prefix, new Object[] {
                ".background", res(scheme.getBackground()),
                ".foreground", res(scheme.getForeground()),
                ".disabledText", res(scheme.getDisabledForeground()),
                ".font", new FontUIResource(scheme.getPrimaryFont()) });
    }

    /**
     * Colours of an editable text component: edit colours, caret, selection and the read-only /
     * disabled look.
     */
    protected void putTextColors(UIDefaults defaults, ColorScheme scheme, String prefix) {
        putPrefixed(defaults, prefix, new Object[] {
                ".background", res(scheme.getEditBackground()),
                ".foreground", res(scheme.getEditForeground()),
                ".caretForeground", res(scheme.getEditForeground()),
                ".selectionBackground", res(scheme.getSelectionBackground()),
                ".selectionForeground", res(scheme.getSelectionForeground()),
                ".inactiveForeground", res(scheme.getEditDisabledForeground()),
                ".inactiveBackground", res(scheme.getEditDisabledBackground()),
                ".disabledBackground", res(scheme.getDisabledTextBackground()),
                ".font", new FontUIResource(scheme.getPrimaryFont()) });
    }

    /**
     * Colours of a list-like component (list, table, tree, menu, popup).
     */
    protected void putSelectionColors(UIDefaults defaults, ColorScheme scheme, String prefix) {
        putPrefixed(defaults, prefix, new Object[] {
                ".background", res(scheme.getEditBackground()),
                ".foreground", res(scheme.getEditForeground()),
                ".selectionBackground", res(scheme.getSelectionBackground()),
                ".selectionForeground", res(scheme.getSelectionForeground()),
                ".font", new FontUIResource(scheme.getPrimaryFont()) });
    }

    /**
     * The focus glow of the theme, bound to this defaults object, and the combo box renderer.
     */
    protected void putLauncherValues(UIDefaults defaults) {
        defaults.putDefaults(new Object[] { "FloatingFocus.effectFactory", new EffectProviderWithOwner(this),
                "ComboBox.renderer", new LazyValue() });
    }

    protected void putKeyboardIcons(UIDefaults defaults) {
        defaults.put("Keyboard.icon.shift", DefaultIcons.KEYBOARD_SHIFT_ICON);
        defaults.put("Keyboard.icon.symbols", DefaultIcons.KEYBOARD_SYMBOLS_ICON);
    }

    /**
     * The login screen ("Modern...") colours, from the scheme; the light and classic defaults
     * replace most of them with their fixed colours.
     */
    protected void putModernColors(UIDefaults defaults, ColorScheme primary, ColorScheme secondary) {
        final Color blue = new Color(6, 123, 196);
        final Color hint = secondary.getInactiveForeground();
        defaults.put("ModernSystemblue", blue);
        defaults.put("Modern.textPrimaryBlue.foreground", blue);
        defaults.put("ModernLink.foreground", blue);
        defaults.put("ModernButtonDefault.background", blue);
        defaults.put("ModernButtonfocus.highlight", secondary.getFocus());
        defaults.put("ModernsecondaryButton.background", secondary.getDisabledBackground());
        defaults.put("ModernsmallButton.background", secondary.getDisabledBackground());
        defaults.put("ModernToggleButtonhoverOver.background", secondary.getSelectionBackground());
        defaults.put("ModernButtonoutside.border", secondary.getBorderColor());
        defaults.put("ModernlanguageButton.border", secondary.getBorderColor());
        defaults.put("ModernLoginLanguageButton.border", secondary.getBorderColor());
        defaults.put("ModernlanguageHoverOver.border", secondary.getFocus());
        defaults.put("ModernlanguageBottomPanel.border", secondary.getSeparatorColor());
        defaults.put("ModernTextField.foreground", primary.getEditForeground());
        defaults.put("ModernTextFieldCursor.foreground", primary.getEditForeground());
        defaults.put("ModernTextFieldWaterMark.foreground", hint);
        defaults.put("LoginInputhintText.foreground", hint);
        defaults.put("LoginInput.borderColor", secondary.getFieldBorderColor());
        defaults.put("ModernprimaryText.foreground", primary.getForeground());
        defaults.put("ModernLogin.foreground", primary.getForeground());
        defaults.put("ModernLaucherText.foreground", primary.getForeground());
        defaults.put("ModernLoginTradingMode.foreground", primary.getForeground());
        defaults.put("LoginAuthenticationSMS.foreground", primary.getForeground());
        defaults.put("ModernsecondaryText.foreground", hint);
        defaults.put("ModerngrayText.foreground03", hint);
        defaults.put("ModerngrayText.foreground04", primary.getDisabledForeground());
        defaults.put("ModernreadOnlyTextArea.foreground", hint);
        defaults.put("ModernauthenticationSmsHelp.foreground", hint);
        defaults.put("LoginAuthenticationSMSInstruction.foreground", hint);
        defaults.put("ModernlanguageBottomPanel.foreground", hint);
        defaults.put("ModernDialogDefaultdivider.foreground", primary.getSeparatorColor());
        defaults.put("ModernauthenticationSmsCancelButton.background", secondary.getDisabledBackground());
        defaults.put("LoginToggleButton.background", secondary.getControlShade());
        defaults.put("LoginToggleButtonunselected.foreground", secondary.getInactiveForeground());
        // the selected button is filled with the text colour (ModernLoginTradingMode.foreground): its text takes the background
        defaults.put("LoginToggleButtonselected.foreground", primary.getBackground());
        defaults.put("LoginLanguageSelection.background", primary.getBackground());
        defaults.put("LoginLanguageSelectionSelected.background", primary.getSelectionBackground());
        defaults.put("LanguageButton.background", primary.getBackground());
        defaults.put("LoginMoreOptionPanel.background", primary.getBackground());
        defaults.put("LoginMoreOptionPanelPaper.background", primary.getDialogBackground());
        defaults.put("LoginAuthenticationScreen.background", primary.getBackground());
        defaults.put("ModernonScreenKeyboard.background", primary.getBackground());
        defaults.put("SimulatedTradingBanner.background", primary.getError());
        defaults.put("Feature.disabledHighContrastBackground", primary.getDisabledBackground());
        defaults.put("ListItemHeader.foreground", primary.getForeground());
    }
}
