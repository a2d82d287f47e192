/*
 * Default classic scheme built on ColorPalette. The background is VERY_LIGHT_GRAY, selection and
 * tool tips use PALE_BLUE, and the four tone colours are adjustColor offsets of +15, +10, -20 and
 * -40 from the background. It departs from the base routing in two ways. The border comes from the
 * mid tone and the secondary colour from the accent. Panel colours are fixed at (211,210,184) and
 * (239,238,210) instead of being tones. Because getPanelLightColor is overridden, the inherited
 * getPanelAccentColor also returns (239,238,210).
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;

public class DefaultColorScheme extends AbstractColorScheme {
    private static final Color BLACK_COLOR;
    private static final Color BACKGROUND_COLOR;
    private static final Color TEXT_COLOR;
    private static final Color SELECTION_COLOR;
    private static final Color LABEL_COLOR;
    private static final Color FOCUS_COLOR;
    private static final Color MID_GRAY_COLOR;
    private static final Color LIGHT_GRAY_COLOR;
    private static final Color BLACK_TEXT_COLOR;
    private static final Color WHITE_COLOR;
    private static final Color DARK_GRAY_COLOR;
    private static final Color DISABLED_COLOR;
    private static final Color HIGHLIGHT_COLOR;
    private static final Color HOVER_COLOR;
    private static final Color BORDER_COLOR;
    private static final Color SHADOW_COLOR;
    /**
     * Public, so other code can use the panel colours without a scheme instance.
     */
    public static final Color PANEL_COLOR;
    public static final Color PANEL_LIGHT_COLOR;
    protected static final Color HEADER_COLOR;
    private static final Color SELECTION_TEXT_COLOR;

    public DefaultColorScheme() {
    }

    public Color getForegroundColor() {
        return BLACK_COLOR;
    }

    public Color getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    public Color getTextColor() {
        return TEXT_COLOR;
    }

    public Color getSelectionColor() {
        return SELECTION_COLOR;
    }

    public Color getLabelColor() {
        return LABEL_COLOR;
    }

    public Color getFocusColor() {
        return FOCUS_COLOR;
    }

    public Color getGrayColor() {
        return MID_GRAY_COLOR;
    }

    public Color getLightGrayColor() {
        return LIGHT_GRAY_COLOR;
    }

    public Color getDarkTextColor() {
        return BLACK_TEXT_COLOR;
    }

    public Color getLightTextColor() {
        return WHITE_COLOR;
    }

    public Color getDarkGrayColor() {
        return DARK_GRAY_COLOR;
    }

    public Color getDisabledColor() {
        return DISABLED_COLOR;
    }

    public Color getAccentColor() {
        return HOVER_COLOR;
    }

    public Color getMidColor() {
        return HIGHLIGHT_COLOR;
    }

    public Color getLightColor() {
        return BORDER_COLOR;
    }

    public Color getPaleColor() {
        return SHADOW_COLOR;
    }

    /**
     * Overrides the base mapping: the border uses the +10 mid tone rather than the -20 light tone.
     */
    public Color getBorderColor() {
        return this.getMidColor();
    }

    /**
     * The accent is the hover tone, the background shifted by +15.
     */
    public Color getSecondaryColor() {
        return this.getAccentColor();
    }

    public Color getOutlineColor() {
        return BLACK_COLOR;
    }

    public Color getPanelColor() {
        return PANEL_COLOR;
    }

    public Color getPanelLightColor() {
        return PANEL_LIGHT_COLOR;
    }

    public Color getHeaderColor() {
        return HEADER_COLOR;
    }

    public Color getToolTipBackgroundColor() {
        return SELECTION_TEXT_COLOR;
    }

    static {
        BLACK_COLOR = Color.BLACK;
        BACKGROUND_COLOR = ColorPalette.VERY_LIGHT_GRAY;
        TEXT_COLOR = BLACK_COLOR;
        SELECTION_COLOR = ColorPalette.PALE_BLUE;
        LABEL_COLOR = BLACK_COLOR;
        FOCUS_COLOR = BACKGROUND_COLOR;
        MID_GRAY_COLOR = Color.GRAY;
        LIGHT_GRAY_COLOR = Color.LIGHT_GRAY;
        BLACK_TEXT_COLOR = Color.BLACK;
        WHITE_COLOR = Color.WHITE;
        DARK_GRAY_COLOR = Color.DARK_GRAY;
        DISABLED_COLOR = LIGHT_GRAY_COLOR;
        // The small positive offsets keep highlight and hover close to the background, and each
        // channel is clamped at 255.
        HIGHLIGHT_COLOR = adjustColor(BACKGROUND_COLOR, 10);
        HOVER_COLOR = adjustColor(BACKGROUND_COLOR, 15);
        BORDER_COLOR = adjustColor(BACKGROUND_COLOR, -20);
        SHADOW_COLOR = adjustColor(BACKGROUND_COLOR, -40);
        PANEL_COLOR = new Color(211, 210, 184);
        PANEL_LIGHT_COLOR = new Color(239, 238, 210);
        HEADER_COLOR = Color.LIGHT_GRAY;
        // Assigned after SELECTION_COLOR, so tool tips share the selection colour.
        SELECTION_TEXT_COLOR = SELECTION_COLOR;
    }
}
