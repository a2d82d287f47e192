/*
 * Light grey-blue classic scheme whose four tone colours are all derived from the (214,214,214)
 * background through adjustColor, so changing BACKGROUND_COLOR moves hover, highlight, border and
 * shadow together. The inherited bevel getters pick up those tones. Bevel dark shadow is the
 * accent (214+41, white), shadow is the mid tone (234), highlight is the light tone (194) and
 * light is the pale tone (174). Unlike the base class, it takes the secondary colour from the mid
 * tone and the panel-light colour from the plain background. Tool tips use (102,153,204).
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;

public class BlueColorScheme extends AbstractColorScheme {
    private static final Color BLACK_COLOR;
    private static final Color BACKGROUND_COLOR;
    private static final Color TEXT_COLOR;
    private static final Color SELECTION_COLOR;
    private static final Color LABEL_COLOR;
    private static final Color FOCUS_COLOR;
    private static final Color DARK_GRAY_COLOR;
    private static final Color LIGHT_GRAY_COLOR;
    private static final Color BLACK_TEXT_COLOR;
    private static final Color WHITE_COLOR;
    private static final Color DISABLED_TEXT_COLOR;
    private static final Color DISABLED_COLOR;
    private static final Color HIGHLIGHT_COLOR;
    private static final Color HOVER_COLOR;
    private static final Color BORDER_COLOR;
    private static final Color SHADOW_COLOR;
    /**
     * Protected, unlike the other constants, so subclasses can read it directly.
     */
    protected static final Color GRAY_COLOR2;
    private static final Color LINK_COLOR;

    public BlueColorScheme() {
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

    /**
     * Both this getter and getDarkGrayColor return Color.DARK_GRAY in this scheme.
     */
    public Color getGrayColor() {
        return DARK_GRAY_COLOR;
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
        return DISABLED_TEXT_COLOR;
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

    public Color getBorderColor() {
        return this.getLightColor();
    }

    public Color getSecondaryColor() {
        return this.getMidColor();
    }

    public Color getOutlineColor() {
        return BLACK_COLOR;
    }

    public Color getPanelColor() {
        return this.getMidColor();
    }

    public Color getPanelLightColor() {
        // The inherited getPanelAccentColor calls this method, so it also yields the (214,214,214)
        // background.
        return this.getBackgroundColor();
    }

    public Color getHeaderColor() {
        return GRAY_COLOR2;
    }

    public Color getToolTipBackgroundColor() {
        return LINK_COLOR;
    }

    static {
        BLACK_COLOR = Color.BLACK;
        BACKGROUND_COLOR = new Color(214, 214, 214);
        TEXT_COLOR = new Color(51, 51, 51);
        SELECTION_COLOR = new Color(184, 207, 229);
        // LABEL_COLOR, FOCUS_COLOR and DISABLED_COLOR alias other constants, so each must be
        // assigned after the constant it copies.
        LABEL_COLOR = BLACK_COLOR;
        FOCUS_COLOR = BACKGROUND_COLOR;
        DARK_GRAY_COLOR = Color.DARK_GRAY;
        LIGHT_GRAY_COLOR = Color.LIGHT_GRAY;
        BLACK_TEXT_COLOR = Color.BLACK;
        WHITE_COLOR = Color.WHITE;
        DISABLED_TEXT_COLOR = Color.DARK_GRAY;
        DISABLED_COLOR = LIGHT_GRAY_COLOR;
        // Calling adjustColor here works because the superclass is initialized before this block
        // runs. All four tones depend on BACKGROUND_COLOR already being assigned above.
        HIGHLIGHT_COLOR = adjustColor(BACKGROUND_COLOR, 20);
        HOVER_COLOR = adjustColor(BACKGROUND_COLOR, 41);
        BORDER_COLOR = adjustColor(BACKGROUND_COLOR, -20);
        SHADOW_COLOR = adjustColor(BACKGROUND_COLOR, -40);
        GRAY_COLOR2 = Color.GRAY;
        LINK_COLOR = new Color(102, 153, 204);
    }
}
