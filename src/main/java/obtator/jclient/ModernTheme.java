package obtator.jclient;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPasswordField;

import obtator.ScaleFactors;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.UiUpdater;
import obtator.jtscomponents.plaf.modern.DefaultModernComponentStyler;
import obtator.jtscomponents.plaf.modern.ModernComponentStyler;
import obtator.jtscomponents.plaf.modern.ModernFontSizeSelection;

/**
 * Applies the modern launcher look to the login components through the installed component
 * styler. Outside the modern UI the components keep their look.
 */
public class ModernTheme {
    private static final ModernTheme instance = new ModernTheme();
    static ModernComponentStyler componentStyler = new DefaultModernComponentStyler();

    public static ModernTheme getInstance() {
        return instance;
    }

    static void setComponentStyler(ModernComponentStyler styler) {
        componentStyler = styler;
    }

    private static boolean isModern() {
        return JtsIniSettings.getSessionFlag();
    }

    public void styleButton(AbstractButton button) {
        if (isModern()) {
            componentStyler.applyDefaultStyle(button);
        }
    }

    public void registerButton(AbstractButton button) {
        this.styleButton(button);
    }

    public void styleIconButton(AbstractButton button) {
        if (isModern()) {
            componentStyler.applyIconOnlyStyle(button);
        }
    }

    public void styleHelp(AbstractButton button) {
        if (isModern()) {
            componentStyler.applyTextOnlyStyle(button);
        }
    }

    public void stylePanel(AbstractButton button) {
        if (isModern()) {
            componentStyler.applySmallBorderedStyle(button);
        }
    }

    public void styleField(JPasswordField field) {
        if (isModern()) {
            componentStyler.applyPasswordFieldStyle(field);
        }
    }

    public void styleLabel(JComponent label, Font font) {
        componentStyler.setSmallFont(label, font);
    }

    public void setComponentFont(JComponent component, Font font) {
        component.setFont(font);
    }

    public void updateComponent(Component component) {
        UiUpdater.updateComponent(component);
    }

    /** The font at the configured launcher font size. */
    public Font scaleFont(Font font) {
        return this.scaleFont(font, ScaleFactors.getFontSize());
    }

    public Font scaleFont(Font font, int size) {
        return size > 0 ? componentStyler.getFontWithSize(font, size) : font;
    }

    public Font deriveFont(Font font, int size) {
        return this.scaleFont(font, size);
    }

    public Font adjustFont(Font font) {
        return ModernFontSizeSelection.getScaledFont(font, ModernFontSizeSelection.SMALL);
    }
}
