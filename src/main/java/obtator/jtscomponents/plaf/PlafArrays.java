package obtator.jtscomponents.plaf;

/**
 * Guard holder of the theme code: the pallet-driven (normal) branches run while the array is
 * present, which it always is.
 */
public final class PlafArrays {
    private static final int[] ARRAY = new int[0];

    private PlafArrays() {
    }

    public static int[] getArray() {
        return ARRAY;
    }
}
