package obtator.jutils;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Colour arithmetic for the look and feel and the icons.
 */
public final class ColorUtils {
    /** Brightness difference below which two colours are hard to tell apart (W3C advice). */
    private static final int MIN_BRIGHTNESS_DIFFERENCE = 125;

    private ColorUtils() {
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    public static Color withAlpha(Color c, int alpha) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /** Perceived brightness of an {r, g, b} pixel. */
    public static double luminance(int[] rgb) {
        return 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2];
    }

    /** Perceived brightness, 0 (black) to 255 (white). */
    public static int getBrightness(Color c) {
        return clamp(luminance(new int[] { c.getRed(), c.getGreen(), c.getBlue() }));
    }

    /** The colour halfway between the two. */
    public static Color mixColors(Color a, Color b) {
        return blend(a, b, 0.5f);
    }

    /** a moved toward b by the fraction f (0 gives a, 1 gives b), alpha included. */
    public static Color blend(Color a, Color b, float f) {
        return new Color(clamp(a.getRed() + (b.getRed() - a.getRed()) * f),
                clamp(a.getGreen() + (b.getGreen() - a.getGreen()) * f),
                clamp(a.getBlue() + (b.getBlue() - a.getBlue()) * f),
                clamp(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * f));
    }

    public static boolean lacksContrast(Color foreground, Color background) {
        return Math.abs(getBrightness(foreground) - getBrightness(background)) < MIN_BRIGHTNESS_DIFFERENCE;
    }

    public static boolean isLowContrast(Color foreground, Color background) {
        return lacksContrast(foreground, background);
    }

    public static boolean hasContrast(Color background, Color foreground) {
        return !lacksContrast(foreground, background);
    }

    /** Black for a light colour, white for a dark one. */
    public static Color contrastColor(Color c) {
        return getBrightness(c) >= 128 ? Color.BLACK : Color.WHITE;
    }

    public static Color invert(Color c) {
        return new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue(), c.getAlpha());
    }

    /** Each channel multiplied by the factor (below 1 darker, above 1 lighter); alpha kept. */
    public static Color scale(Color c, float factor) {
        return new Color(clamp(c.getRed() * factor), clamp(c.getGreen() * factor), clamp(c.getBlue() * factor), c.getAlpha());
    }

    public static Color scaleColor(Color c, float factor) {
        return scale(c, factor);
    }

    public static Color adjust(Color c, float factor) {
        return scale(c, factor);
    }

    /** Each channel raised by the amount, but not beyond max. */
    public static Color adjustColor(Color c, int amount, int max) {
        return new Color(Math.min(max, clamp(c.getRed() + amount)), Math.min(max, clamp(c.getGreen() + amount)),
                Math.min(max, clamp(c.getBlue() + amount)), c.getAlpha());
    }

    /** Same red, green and blue, and with compareAlpha the same alpha too. */
    public static boolean colorsMatch(Color a, Color b, boolean compareAlpha) {
        if (a == null || b == null) {
            return a == b;
        }
        return (a.getRGB() & 0xffffff) == (b.getRGB() & 0xffffff) && (!compareAlpha || a.getAlpha() == b.getAlpha());
    }

    /** Whether the screen shows translucent colours; images (headless) always do. */
    public static boolean isOpacitySupported() {
        if (GraphicsEnvironment.isHeadless()) {
            return true;
        }
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
    }

    /** A one pixel line along the top edge. */
    public static Border createBorder(Color c) {
        return new MatteBorder(1, 0, 0, 0, c);
    }
}
