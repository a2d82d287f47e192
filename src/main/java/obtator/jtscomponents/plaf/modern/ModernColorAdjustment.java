/*
 * Named color adjustments, each either a brightness factor or an alpha value, applied and cached
 * by adjustColor. COLOR entries hold a signed factor that adjustColor turns into a scale of 1 +
 * factor. OPACITY entries hold an alpha from 0 to 255 that is applied to the color. Results are
 * stored in a static map shared by every caller.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import obtator.jutils.ColorUtils;

public enum ModernColorAdjustment {

    /**
     * DARK and LIGHT have a zero factor, so adjustColor returns the input color for them.
     */
    DARK( 0.0f ),
    DARKEN_20( -0.2f ),
    DARKEN_40( -0.4f ),
    DARKEN_60( -0.6f ),
    DARKEN_80( -0.8f ),

    LIGHT( 0.0f ),
    LIGHTEN_10( 0.1f ),
    LIGHTEN_20( 0.2f ),
    LIGHTEN_40( 0.4f ),
    LIGHTEN_60( 0.6f ),
    LIGHTEN_80( 0.8f ),

    /**
     * Alpha values are fractions of 255: OPACITY_40 is 102, since 0.4 × 255 = 102, and OPACITY_5
     * truncates 12.75 to 12.
     */
    OPACITY_0( 0, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_5( 12, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_10( 25, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_20( 51, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_40( 102, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_60( 153, ModernColorAdjustment$ColorAdjustmentType.OPACITY ),
    OPACITY_80( 204, ModernColorAdjustment$ColorAdjustmentType.OPACITY );

    /**
     * Both variant arrays run from the zero factor up to 80% in 20% steps.
     */
    public static ModernColorAdjustment[] DARK_COLOR_VARIANT = { DARK, DARKEN_20, DARKEN_40, DARKEN_60, DARKEN_80 };

    public static ModernColorAdjustment[] LIGHT_COLOR_VARIANT = { LIGHT, LIGHTEN_20, LIGHTEN_40, LIGHTEN_60, LIGHTEN_80 };

    private final float                                    m_colorVariantPercentage;
    private final ModernColorAdjustment$ColorAdjustmentType m_type;

    public float colorVariant() {
        return m_colorVariantPercentage;
    }

    public ModernColorAdjustment$ColorAdjustmentType type() {
        return m_type;
    }

    public boolean changeOpacity() {
        return m_type == ModernColorAdjustment$ColorAdjustmentType.OPACITY;
    }

    ModernColorAdjustment( float colorVariantPercentage ) {
        this( colorVariantPercentage, ModernColorAdjustment$ColorAdjustmentType.COLOR );
    }

    ModernColorAdjustment( float colorVariantPercentage, ModernColorAdjustment$ColorAdjustmentType type ) {
        m_colorVariantPercentage = colorVariantPercentage;
        m_type = type;
    }

    /**
     * Results are cached per color and adjustment. Zero-factor COLOR entries return the input
     * unchanged. With the schema off and no cache entry this returns null.
     */
    public static Color adjustColor( Color color, ModernColorAdjustment cv ) {
        boolean schemaOn = AbstractOnOffCheckBox.Schema.isOn();

        // With the schema on and no opacity support, opacity adjustments return the input color
        // before any cache lookup.
        if( schemaOn && cv.changeOpacity() && !ColorUtils.isOpacitySupported() ) return color;

        float percentage = cv.colorVariant();
        // OPACITY_0 also has a zero value but is an alpha setting, so it passes this check and
        // yields alpha 0.
        if( percentage == 0 && !cv.changeOpacity() ) return color;

        ColorAdjustmentKey key = new ColorAdjustmentKey( color, cv );

        Color c = MODIFIED_COLOR_MAP.get( key );

        if( schemaOn ) {
            if( c == null ) {
                // Example: DARKEN_20 scales by 1 + (−0.2) = 0.8, and LIGHTEN_10 by 1.1.
                c = cv.changeOpacity() ? ColorUtils.withAlpha( color, (int) cv.colorVariant() ) :
                    ColorUtils.scaleColor( color, 1f + percentage );

                MODIFIED_COLOR_MAP.put( key, c );
            }
        }

        return c;
    }


    /**
     * Entries are added only with the schema on and are never removed by this class.
     */
    private static final Map<ColorAdjustmentKey, Color> MODIFIED_COLOR_MAP = new HashMap<>();
}
