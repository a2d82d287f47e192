package obtator.jutils;

/** Simple result callback interface.
 */
@FunctionalInterface
public interface ResultCallback {
    /** Invoked with result to allow caller to perform some actions. */
    void accept( TaskResult result);
}
