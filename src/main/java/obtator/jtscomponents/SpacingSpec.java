package obtator.jtscomponents;

import obtator.ScaleFactors;

/**
 * Cell spacing used by {@link GridBagHelper}, in pixels for the configured font size.
 */
public class SpacingSpec implements FormTheme {
    private final int top;
    private final int bottom;
    private final int outer;
    private final int inner;
    private final int separator;

    /**
     * Copies the given theme's spacing; null gives the default spacing.
     */
    public SpacingSpec(FormTheme base) {
        if (base == null) {
            top = 0;
            bottom = ScaleFactors.getScaledSize(5);
            outer = ScaleFactors.getScaledSize(10);
            inner = ScaleFactors.getScaledSize(5);
        } else {
            top = 0;
            bottom = base.getBottomInset();
            outer = base.getOuterInset();
            inner = base.getGap();
        }
        separator = 2 * bottom;
    }

    @Override
    public int getOuterInset() {
        return outer;
    }

    @Override
    public int getGap() {
        return inner;
    }

    @Override
    public int getBottomInset() {
        return bottom;
    }

    static int getTop(SpacingSpec spec) {
        return spec.top;
    }

    static int getBottom(SpacingSpec spec) {
        return spec.bottom;
    }

    static int getOuter(SpacingSpec spec) {
        return spec.outer;
    }

    static int getInner(SpacingSpec spec) {
        return spec.inner;
    }

    static int getSeparator(SpacingSpec spec) {
        return spec.separator;
    }
}
