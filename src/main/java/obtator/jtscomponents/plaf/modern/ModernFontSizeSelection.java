/*
 * Scales a font by one of a fixed set of factors, each a ratio to a base size of 14 (for example
 * 13/14, 12/14, 16/14); getBaseMinusOne is the shortcut for 13/14.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Font;

import obtator.trader.common.ComponentUtils;

/**
 * Font size variants, given as scale factors of the base font size.
 */
public enum ModernFontSizeSelection {
    BASE_MINUS_ONE( ( 13.0 / 14 ), "Base_Minus_One" ),
    SMALL( 0.8571428571428572, "Small" ),
    EXTRA_SMALL( ( 10.0 / 14 ), "Extra_Small" ),
    BASE_FONT( 1.0, "Base_Font" ),
    LARGE( ( 16.0 / 14 ), "Large" ),
    EXTRA_LARGE( 1.7142857142857144, "Extra_Large" );

    public double scaleFactor() {
        return m_scaleFactor;
    }

    public String fontName() {
        return m_fontName;
    }

    /**
     * The name string is only handed back by fontName.
     */
    private double m_scaleFactor;
    private String m_fontName;

    ModernFontSizeSelection( double scaleFactor, String fontName ) {
        m_scaleFactor = scaleFactor;
        m_fontName = fontName;
    }

    public static Font getScaledFont( Font original, ModernFontSizeSelection selection ) {
        Font scaledFont;
        // BASE_FONT returns the same Font object, with nothing derived.
        if( selection == BASE_FONT ) {
            scaledFont = original;
        }
        else {
            // The size is truncated: a 12-point font at EXTRA_SMALL gives 12 × 10/14 ≈ 8.57, so
            // size 8.
            scaledFont = ComponentUtils.deriveFontWithSize( original, (int) ( original.getSize() * selection.scaleFactor() ) );

        }
        return scaledFont;
    }

    public static Font getBaseMinusOne( Font font ) {
        return getScaledFont( font, BASE_MINUS_ONE );
    }
}
