package obtator.jutils;

	/** Null policy with no retries after a failure. */
final class NoRetryPolicy implements RetryPolicy {
	/**
	 * Never retries: every query gives the inactive, always-ready answer.
	 */
	@Override public boolean isActive() { return false; }
	
	
	@Override public long getLastAttempt() { return 0; }
	
	
    /**
     * Any failure ends the operation at once.
     */
    @Override public boolean retryAfter( long attempt) { return false; }
		
	
	@Override public void onStarted() { }
    
    
    @Override public boolean isReady() { return true; }
}
