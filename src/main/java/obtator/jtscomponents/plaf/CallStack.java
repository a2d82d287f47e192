package obtator.jtscomponents.plaf;

/**
 * Guard holder of the plaf code: the branches it gates run their normal path while a frame table
 * is present, which it always is.
 */
public final class CallStack {
    private static final int[] FRAMES = new int[0];

    private CallStack() {
    }

    public static int[] current() {
        return FRAMES;
    }

    public static int[] snapshot() {
        return FRAMES;
    }
}
