package obtator.jutils;

/**
 * Listener of boolean state change.
 */
public interface StateListener {
    /**
     * Receives only the new state; the previous one must be tracked by the caller.
     */
    void onStateChanged( boolean state);
}
