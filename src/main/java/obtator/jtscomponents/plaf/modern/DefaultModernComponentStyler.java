/*
 * Styles Swing components for the modern look by putting client properties on them and then
 * installing a modern UI delegate. Each button method puts the JTS_COMPONENT_UI_PROTECTED marker
 * and any ButtonStyle or ButtonSize values before calling setUI with a new
 * LauncherModernRoundedButtonUI, so the properties are already present when the delegate is
 * installed. The font methods call ModernFontSizeSelection.getScaledFont with a named size step.
 * createCheckBox builds a LargeOnOffCheckBox that keeps a reference back to this styler.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

import obtator.jtscomponents.plaf.LauncherPasswordFieldUI;
import obtator.trader.common.ComponentUtils;

/**
 * Default styler that applies the modern look to swing components.
 */
public class DefaultModernComponentStyler implements ModernComponentStyler {
    /**
     * Unlike the other button methods, this one sets neither ButtonStyle nor ButtonSize, only the
     * protection marker.
     */
    public void applyDefaultStyle(AbstractButton button) {
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.setUI(new LauncherModernRoundedButtonUI());
    }

    public void applyBorderlessStyle(AbstractButton button) {
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.putClientProperty("ButtonStyle", ModernUIUtils.ButtonStyle.BORDERLESS);
        button.setUI(new LauncherModernRoundedButtonUI());
    }

    public void applyTextOnlyStyle(AbstractButton button) {
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.putClientProperty("ButtonStyle", ModernUIUtils.ButtonStyle.TEXT_ONLY);
        button.setUI(new LauncherModernRoundedButtonUI());
    }

    @Override
    public void applySmallStyle(AbstractButton button) {
        // Sets the size to SMALL but leaves ButtonStyle unset. applySmallBorderedStyle sets both.
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.putClientProperty("ButtonSize", ModernUIUtils.ButtonSize.SMALL);
        button.setUI(new LauncherModernRoundedButtonUI());
    }
    @Override
    public void applySmallBorderedStyle(AbstractButton button) {
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.putClientProperty("ButtonSize", ModernUIUtils.ButtonSize.SMALL);
        button.putClientProperty("ButtonStyle", ModernUIUtils.ButtonStyle.SMALL_BUTTON_WITH_BORDER);
        // Both colours are looked up in UIManager when the style is applied and stored on the
        // button, so later changes to those UIManager keys do not reach it. A missing key gives a
        // null colour.
        button.putClientProperty("hoverOverColor", UIManager.getColor("ModernlanguageHoverOver.border"));
        button.putClientProperty("borderColor", UIManager.getColor("ModernlanguageButton.border"));
        button.setUI(new LauncherModernRoundedButtonUI());
    }

    public void applyPasswordFieldStyle(JPasswordField field) {
        field.putClientProperty("SUPPRESS_FOCUS_EFFECT", true);
        field.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);

        // The cast throws ClassCastException if createUI returns any other type.
        field.setUI((LauncherPasswordFieldUI) LauncherPasswordFieldUI.createUI(field));
    }

    @Override
    public JCheckBox createCheckBox(Font font) {
        // Uses an empty label, the FLAT_SSL settings and the same font for both font arguments.
        // Passing this lets the box reach back to the styler.
        final LargeOnOffCheckBox lb = new LargeOnOffCheckBox(this, "", AbstractOnOffCheckBox.Settings.FLAT_SSL, font,font);
        lb.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        return lb;
    }

    @Override
    public void setSmallFont(JComponent component, Font font) {
        // Uses the same SMALL step as getSmallFont, so this matches setting the result of
        // getSmallFont(font).
        component.setFont(ModernFontSizeSelection.getScaledFont(font, ModernFontSizeSelection.SMALL));
    }

    @Override
    public void setBaseMinusOneFont(JComponent component, Font font) {
        component.setFont(ModernFontSizeSelection.getScaledFont(font, ModernFontSizeSelection.BASE_MINUS_ONE));
    }

    @Override
    public Font getSmallFont(Font baseFont) {
        return ModernFontSizeSelection.getScaledFont(baseFont, ModernFontSizeSelection.SMALL);
    }

    @Override
    public Font getLargeFont(Font baseFont) {
        return ModernFontSizeSelection.getScaledFont(baseFont, ModernFontSizeSelection.LARGE);
    }

    @Override
    public Font getBaseMinusOneFont(Font baseFont) {
        return ModernFontSizeSelection.getScaledFont(baseFont, ModernFontSizeSelection.BASE_MINUS_ONE);
    }

    @Override
    public Font getFontWithSize(Font currentFont, int size) {
        // Unlike the named-step methods, this takes an absolute size and delegates to
        // ComponentUtils.deriveFontWithSize.
        return ComponentUtils.deriveFontWithSize(currentFont, size );

    }

    @Override
    public void applyIconOnlyStyle(AbstractButton button) {
        // Same pattern as the other button styles, with ButtonStyle set to ICON_ONLY.
        button.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        button.putClientProperty("ButtonStyle", ModernUIUtils.ButtonStyle.ICON_ONLY);
        button.setUI(new LauncherModernRoundedButtonUI());
    }

}
