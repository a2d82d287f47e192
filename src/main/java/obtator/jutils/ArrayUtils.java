package obtator.jutils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe helpers for arrays, collections and maps.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static <T> boolean contains(T[] array, T item) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            if (Objects.equals(t, item)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the first of equal elements, in their order. */
    public static <T> void removeDuplicates(List<T> list) {
        LinkedHashSet<T> unique = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(unique);
    }

    /** Logs a title line, then one "key = value" line per entry. */
    public static void dumpMap(Map<?, ?> map, String title, MessageLogger logger) {
        logger.log(title + " (" + map.size() + " entries)");
        for (Map.Entry<?, ?> e : map.entrySet()) {
            logger.log("  " + e.getKey() + " = " + e.getValue());
        }
    }
}
