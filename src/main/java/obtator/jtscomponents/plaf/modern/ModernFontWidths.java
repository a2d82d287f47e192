package obtator.jtscomponents.plaf.modern;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import obtator.ScaleFactors;

/**
 * Utility class to get scaled font widths cached for a simple character
 */
public class ModernFontWidths {
    /**
     * The text measured to get the character width of a font
     */
    private static final String MEASURE_TEXT = "N";
    /**
     * One shared label is used only to get font metrics.
     */
    private static JLabel MEASURE_LABEL = new JLabel();
    /**
     * Cache of widths for already measured fonts
     */
    private static Map<Font,Integer> WIDTH_CACHE = new HashMap<Font,Integer>();

    /**
     * Get the approximate width of a character in text that is shown in the given font size and scaling by the given scale
     * @param fontSize the size of font to use to measure the text
     * @param scale the multiplier applied to the measured width
     * @return the scaled width in pixels
     */
    public static int getScaledWidth(int fontSize, double scale) {

        // The font family is looked up on every call, so the cache key can differ when the locale
        // or the installed fonts change.
        Font font = new Font(ModernFontUtils.getFontFamily(), Font.PLAIN, fontSize);
        return getScaledWidthForFont(font, scale);
    }

    /**
     * Get the approximate width of a character in text that is shown in this font and scaling by the given scale
     * @param f the font to use to measure the text, or null for the default font
     * @param scale the multiplier applied to the measured width
     * @return the scaled width in pixels
     */
    public static int getScaledWidthForFont(Font f, double scale) {
        // In standard mode a null font falls back to the scaled default size and widths are cached
        // by font. Otherwise the font argument itself is cast to Integer.
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();

        Font font = f;
        Object cached = font;
        if (insitu) {
            if (cached == null) {
                int size = ScaleFactors.getFontSize();
                font = new Font(ModernFontUtils.getFontFamily(), Font.PLAIN, size);
            }
            cached = WIDTH_CACHE.get(font);
        }
        Integer width = (Integer) cached;
        if (insitu && width == null) {
            int w = measureWidth(font);
            width = new Integer(w);
            // The cache is a plain HashMap with no bound, so each distinct font stays in it.
            WIDTH_CACHE.put(font, width);
        }
        // Truncates toward zero: an 8 pixel width at scale 1.5 gives 12.
        return (int) (scale * width.intValue());
    }

    /**
     * Get the unscaled width of the measuring text in the font
     */
    protected static int measureWidth(Font font) {
        return MEASURE_LABEL.getFontMetrics(font).stringWidth(MEASURE_TEXT);
    }
}
