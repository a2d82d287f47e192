package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Font;

/**
 * Base of the dark, light and classic schemes. The core pallet colours are taken from the names
 * those schemes define (getForeground or getForegroundColor, tones or bevel colours, ...); each
 * scheme overrides one name of every pair, and the other one follows it.
 */
public abstract class BaseColorScheme implements ColorScheme {
    private static final Font PRIMARY_FONT = new Font("Dialog", Font.PLAIN, 12);
    private static final Font SECONDARY_FONT = new Font("Dialog", Font.PLAIN, 11);
    private static final Font TERTIARY_FONT = new Font("Dialog", Font.BOLD, 12);

    @Override
    public Color getForeground() {
        return getForegroundColor();
    }

    @Override
    public Color getBackground() {
        return getBackgroundColor();
    }

    @Override
    public Color getSelectionForeground() {
        return getTextColor();
    }

    @Override
    public Color getSelectionBackground() {
        return getSelectionColor();
    }

    @Override
    public Color getInactiveForeground() {
        return getSecondaryForeground();
    }

    @Override
    public Color getInactiveBackground() {
        return getSecondaryBackground();
    }

    @Override
    public Color getDisabledForeground() {
        return getDisabledColor();
    }

    @Override
    public Color getDisabledBackground() {
        return getBackground();
    }

    @Override
    public Color getEditForeground() {
        return getInputForeground();
    }

    @Override
    public Color getEditBackground() {
        return getInputBackground();
    }

    @Override
    public Color getEditDisabledForeground() {
        return getDisabledForeground();
    }

    @Override
    public Color getEditDisabledBackground() {
        return getDisabledBackground();
    }

    @Override
    public Color getLightest() {
        return getPanelShade();
    }

    @Override
    public Color getLighter() {
        return getControlShade();
    }

    @Override
    public Color getDarker() {
        return getSelectionShade();
    }

    @Override
    public Color getDarkest() {
        return getInactiveShade();
    }

    @Override
    public Color getVeryContrast() {
        return getForeground();
    }

    @Override
    public Color getContrast() {
        return getAccentForeground();
    }

    @Override
    public Color getContrastToBackground() {
        return getHeaderForeground();
    }

    @Override
    public Color getInverseContrast() {
        return getAccentBackground();
    }

    @Override
    public Color getInverseVeryContrast() {
        return getBackground();
    }

    @Override
    public Color getLowContrastOnLight() {
        return getSeparatorColor();
    }

    @Override
    public Color getOutline() {
        return getOutlineColor();
    }

    @Override
    public Color getFocus() {
        return getFocusColor();
    }

    @Override
    public Color getError() {
        return getErrorColor();
    }

    @Override
    public Color getWarning() {
        return getWarningColor();
    }

    @Override
    public Color getHighlight() {
        return getHighlightColor();
    }

    @Override
    public Color getShadow() {
        return getShadowColor();
    }

    @Override
    public Font getPrimaryFont() {
        return PRIMARY_FONT;
    }

    @Override
    public Font getSecondaryFont() {
        return SECONDARY_FONT;
    }

    @Override
    public Font getTertiaryFont() {
        return TERTIARY_FONT;
    }

    @Override
    public boolean isDark() {
        return isDarkTheme();
    }

    // Role names of the schemes, with the default each falls back to.

    @Override
    public Color getControlShade() {
        return getBevelHighlightColor();
    }

    public Color getPanelShade() {
        return getBevelLightColor();
    }

    public Color getSelectionShade() {
        return getBevelShadowColor();
    }

    public Color getInactiveShade() {
        return getBevelDarkShadowColor();
    }

    @Override
    public Color getOutlineColor() {
        return getBorderColor();
    }

    @Override
    public Color getSeparatorColor() {
        return getLightGrayColor();
    }

    @Override
    public Color getFocusColor() {
        return getHighlightColor();
    }

    @Override
    public Color getHighlightColor() {
        return getSelectionBackground();
    }

    @Override
    public Color getShadowColor() {
        return getDarker();
    }

    @Override
    public Color getTextColor() {
        return getForeground();
    }

    public Color getSelectionColor() {
        return getBackground().darker();
    }

    public Color getSecondaryForeground() {
        return getGrayColor();
    }

    public Color getSecondaryBackground() {
        return getLightGrayColor();
    }

    public Color getGrayColor() {
        return Color.GRAY;
    }

    public Color getLightGrayColor() {
        return Color.LIGHT_GRAY;
    }

    public Color getDisabledColor() {
        return Color.GRAY;
    }

    public Color getInputForeground() {
        return getDarkTextColor();
    }

    public Color getInputBackground() {
        return getLightTextColor();
    }

    public Color getDarkTextColor() {
        return Color.BLACK;
    }

    public Color getLightTextColor() {
        return Color.WHITE;
    }

    public Color getAccentForeground() {
        return getDarkGrayColor();
    }

    public Color getAccentBackground() {
        return getSelectionBackground();
    }

    public Color getDarkGrayColor() {
        return Color.DARK_GRAY;
    }

    public Color getHeaderForeground() {
        return getForeground();
    }

    public Color getErrorColor() {
        return getRedColor();
    }

    public Color getWarningColor() {
        return getYellowColor();
    }

    public Color getRedColor() {
        return Color.RED;
    }

    public Color getYellowColor() {
        return Color.YELLOW;
    }

    /**
     * A scheme is dark when its background is: luminance below the middle of the range.
     */
    public boolean isDarkTheme() {
        final Color bg = getBackground();
        return (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
    }
}
