/*
 * Base for the classic light colour schemes: subclasses supply four tone colours (accent, mid,
 * light, pale), and the bevel, border, secondary and panel getters here are routed through them.
 * Red, yellow, silver and off-white are fixed constants shared by all schemes. The static helpers
 * derive tone colours by shifting each RGB channel by a set amount and clamping it. One static
 * style value, shared by every scheme and read by ClassicUIDefaults, is set to 12 during class
 * initialization. getBorderSize reports 27 only when that value is 0, and 0 otherwise.
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;

import obtator.jtscomponents.plaf.BaseColorScheme;

public abstract class AbstractColorScheme extends BaseColorScheme {
    protected static final int DEFAULT_HEIGHT = 20;
    private static final Color RED_COLOR = Color.RED;
    private static final Color YELLOW_COLOR = Color.YELLOW;
    private static final Color GRAY_COLOR;
    private static final Color PALE_COLOR;
    /**
     * Static, so one value is shared by every scheme instance and subclass; setStyle from anywhere
     * changes what getBorderSize and ClassicUIDefaults see.
     */
    private static int style;

    public AbstractColorScheme() {
    }

    protected abstract Color getAccentColor();

    protected abstract Color getMidColor();

    protected abstract Color getLightColor();

    protected abstract Color getPaleColor();

    /**
     * The bevel getters are final, so a subclass can change bevel shading only by changing its
     * four tone colours.
     */
    public final Color getBevelDarkShadowColor() {
        return this.getAccentColor();
    }

    public final Color getBevelShadowColor() {
        return this.getMidColor();
    }

    public final Color getBevelHighlightColor() {
        return this.getLightColor();
    }

    public final Color getBevelLightColor() {
        return this.getPaleColor();
    }

    public final Color getRedColor() {
        return RED_COLOR;
    }

    public final Color getYellowColor() {
        return YELLOW_COLOR;
    }

    public final Color getSilverColor() {
        return GRAY_COLOR;
    }

    public final Color getOffWhiteColor() {
        return PALE_COLOR;
    }

    public final boolean isDarkTheme() {
        return false;
    }

    public Color getBorderColor() {
        return this.getLightColor();
    }

    public Color getSecondaryColor() {
        return this.getPaleColor();
    }

    public Color getPanelColor() {
        return this.getMidColor();
    }

    public Color getPanelLightColor() {
        return this.getAccentColor();
    }

    /**
     * Goes through getPanelLightColor rather than a field, so a subclass override of that method
     * also changes this result.
     */
    public Color getPanelAccentColor() {
        return this.getPanelLightColor();
    }

    /**
     * Alpha is not carried over, so the result is always opaque. Example: (214,214,214) shifted by
     * 41 gives (255,255,255), and shifted by -40 gives (174,174,174).
     */
    protected static Color adjustColor(Color color, int adjustment) {
        return new Color(addClamped(color.getRed(), adjustment), addClamped(color.getGreen(), adjustment), addClamped(color.getBlue(), adjustment));
    }

    /**
     * Clamps the sum into 0..255, so 250+20 gives 255 and 10-40 gives 0.
     */
    protected static int addClamped(int a, int b) {
        return Math.max(0, Math.min(a + b, 255));
    }

    public static void setStyle(int styleId) {
        style = styleId;
    }

    public static int getStyle() {
        return style;
    }

    public static int getBorderSize() {
        return getStyle() == 0 ? 27 : 0;
    }

    static {
        setStyle(12);
        GRAY_COLOR = new Color(215, 215, 215);
        PALE_COLOR = new Color(250, 250, 250);
    }
}
