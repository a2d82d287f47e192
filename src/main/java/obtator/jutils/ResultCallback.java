package obtator.jutils;

/** Simple result callback interface; T is what finished (the fuse or the scheduled task).
 */
@FunctionalInterface
public interface ResultCallback<T> {
    /** Invoked with result to allow caller to perform some actions. */
    void accept( T result);
}
