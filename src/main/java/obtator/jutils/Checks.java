package obtator.jutils;

import java.util.Objects;

/**
 * Value tests of the authentication protocol code.
 */
public final class Checks {
    /** An int setting that was never given. */
    public static final int UNSET = Integer.MAX_VALUE;

    private Checks() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isPositiveOrZero(int value) {
        return value >= 0;
    }

    public static boolean isUnset(int value) {
        return value == UNSET;
    }
}
