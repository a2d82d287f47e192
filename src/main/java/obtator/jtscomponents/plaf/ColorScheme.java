package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Font;

/**
 * A pallet with the role names the components ask for. Each role maps to a core pallet colour, so
 * a plain pallet (e.g. ResolvedPallet) answers them all; BaseColorScheme maps the core colours to
 * the names the dark, light and classic schemes define.
 */
public interface ColorScheme extends Pallet {

    default Color getColor() {
        return getForeground();
    }

    default Color backgroundColor() {
        return getBackground();
    }

    default Color getTextColor() {
        return getForeground();
    }

    default Color getForegroundColor() {
        return getForeground();
    }

    default Color getBackgroundColor() {
        return getBackground();
    }

    default Color getAlternateBackground() {
        return getAlternateRowBackground();
    }

    default Color getRowBackground() {
        return getEditBackground();
    }

    default Color getAlternateRowBackground() {
        return getInactiveBackground();
    }

    default Color getDialogBackground() {
        return getBackground();
    }

    default Color getPanelColor() {
        return getBackground();
    }

    default Color getToolTipBackgroundColor() {
        return getBackground();
    }

    default Color getControlShade() {
        return getLighter();
    }

    default Color getBevelLightColor() {
        return getLightest();
    }

    default Color getBevelHighlightColor() {
        return getLighter();
    }

    default Color getBevelShadowColor() {
        return getDarker();
    }

    default Color getBevelDarkShadowColor() {
        return getDarkest();
    }

    default Color getBorderColor() {
        return getOutline();
    }

    default Color getOutlineColor() {
        return getOutline();
    }

    default Color getFieldBorderColor() {
        return getBorderColor();
    }

    default Color getSeparatorColor() {
        return getLowContrastOnLight();
    }

    default Color getFocusColor() {
        return getFocus();
    }

    default Color getDefaultButtonColor() {
        return getFocus();
    }

    default Color getHighlightColor() {
        return getHighlight();
    }

    default Color getShadowColor() {
        return getShadow();
    }

    default Color getDisabledTextBackground() {
        return getEditDisabledBackground();
    }

    default Color getReadOnlyForeground() {
        return getInactiveForeground();
    }

    default Color getSecondaryColor() {
        return getInactiveForeground();
    }

    default Font getFont() {
        return getPrimaryFont();
    }

    default Font getLabelFont() {
        return getSecondaryFont();
    }
}
