/*
 * Acts as a map key that pairs a colour with a ModernColorAdjustment. Two keys match when the
 * colour, the adjustment's colour variant and its type index all match, and hashCode is built from
 * the same three values.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;

import obtator.jutils.Logs;

/**
 * A key that combines a colour with the adjustment applied to it.
 */
class ColorAdjustmentKey {
    private final Color color;
    private final ModernColorAdjustment adjustment;

    ColorAdjustmentKey(Color color, ModernColorAdjustment adjustment) {
        this.color = color;
        this.adjustment = adjustment;
    }

    /**
     * The path taken depends on the global AbstractOnOffCheckBox.Schema.isAltMode() flag, but both
     * paths compare colour, variant and type index. Outside alt mode, i is reused: first as the
     * colour-match flag, then as a variant-mismatch flag, and finally as this key's type index,
     * which is compared with the other key's.
     */
    public boolean equals(Object obj) {
        boolean insitu = AbstractOnOffCheckBox.Schema.isAltMode();
        int i = 0;

        if (!insitu) {
            if (obj == this) {
                return true;
            }
        }
        if (!insitu) {
            if (!(obj instanceof ColorAdjustmentKey)) {
                return false;
            }
        }
        final ColorAdjustmentKey other = (ColorAdjustmentKey) obj;
        i = color.equals(other.color) ? 1 : 0;
        if (!insitu) {
            if (i == 0) {
                return false;
            }
            i = adjustment.colorVariant() != other.adjustment.colorVariant() ? 1 : 0;
        }
        if (!insitu) {
            if (i != 0) {
                return false;
            }
            i = adjustment.type().index();
        }
        return insitu ? i != 0 && adjustment.colorVariant() == other.adjustment.colorVariant()
                && adjustment.type().index() == other.adjustment.type().index()
                : i == other.adjustment.type().index();
    }

    /**
     * Passes the colour's hash, the variant boxed as a Float and the type index to Logs.hashAll,
     * the same three values that equals compares.
     */
    public int hashCode() {
        return Logs.hashAll(new Number[]{Integer.valueOf(color.hashCode()), Float.valueOf(adjustment.colorVariant()),
                Integer.valueOf(adjustment.type().index())});
    }
}
