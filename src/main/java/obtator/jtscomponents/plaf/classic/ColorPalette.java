/*
 * Shared named colours built from packed 0xRRGGBB integers, with Color(int) fixing alpha at 255.
 * LIGHT_BLUE repeats PALE_BLUE's value and DARK_MID_GRAY repeats MID_GRAY's. DefaultColorScheme
 * draws its background and selection colours from here.
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;

public class ColorPalette {
    public static final Color SKY_BLUE = new Color(6521535);
    public static final Color STEEL_BLUE = new Color(10729676);
    public static final Color PALE_BLUE = new Color(12111845);
    public static final Color SLATE_BLUE = new Color(8030873);
    public static final Color LIGHT_BLUE;
    public static final Color VERY_LIGHT_GRAY;
    public static final Color MID_GRAY;
    public static final Color DARK_MID_GRAY;

    public ColorPalette() {
    }

    static {
        LIGHT_BLUE = new Color(12111845);
        VERY_LIGHT_GRAY = new Color(15658734);
        MID_GRAY = new Color(10066329);
        DARK_MID_GRAY = new Color(10066329);
    }
}
