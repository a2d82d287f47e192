package obtator.jutils;

/** Automatic download retry policy. */
public interface RetryPolicy {
    /** Null policy - no retries after a failure. */
    public static final RetryPolicy NONE = new NoRetryPolicy();

    
    /**
     * Returns false for the no-retry policy, letting callers skip retry bookkeeping.
     */
    boolean isActive();
    
    
    /**
     * Identifies the attempt last passed to retryAfter; zero when none has been recorded.
     */
    long getLastAttempt();
    
    /** Returns true if no retry has been requested since the policy was created or reset. */
    boolean isReady();
    
    
    /**
     * Called when a download begins, so a timed policy can start its timeout clock.
     */
    void onStarted();
    
    
    /** Returns true if automatic repeat of previously failed attempt is expected. */
    boolean retryAfter( long attempt);
}
