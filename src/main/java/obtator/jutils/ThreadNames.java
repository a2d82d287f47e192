package obtator.jutils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names for the threads of java.util.Timers, in the "JTS-..." form NamedThread gives other
 * threads.
 */
public final class ThreadNames {
    private static final AtomicInteger counter = new AtomicInteger(1);

    private ThreadNames() {
    }

    /** A timer of a category: "JTS-Timer-cat-3". */
    public static String prefixed(String category) {
        return named("Timer-" + category);
    }

    /** "JTS-name-4": the counter keeps the names of several timers apart. */
    public static String named(String name) {
        return NamedThread.PREFIX + '-' + name + '-' + counter.getAndIncrement();
    }
}
