package obtator.jutils;

/** Policy with configurable wait time */
public class TimedRetryPolicy implements RetryPolicy {
	/**
	 * Retrying stops once the same attempt has failed continuously for longer than this.
	 */
	private static final int DEFAULT_TIMEOUT_MS = 60_000;
	private static final int BASE_DELAY_MS = 100;
	private static final int DELAY_INCREMENT_MS = 100;
	
	private final long timeoutMs;
	
	private long startTime;
	private long lastAttempt;
	/**
	 * Sleep grows linearly per repeat of the same attempt: 100, 200, 300 ms, and so on.
	 */
	private long delay = BASE_DELAY_MS;
	private boolean ready = true;
	
	
	/** Creates policy retrying for the default interval. */
	public TimedRetryPolicy() { this( DEFAULT_TIMEOUT_MS); }

	
	/** Creates policy retrying for specified interval [in ms] */
	public TimedRetryPolicy( long timeoutMs) { this.timeoutMs = timeoutMs; }


	@Override public boolean isActive() { return true; }

	
	@Override public long getLastAttempt() { return lastAttempt; }


	@Override public boolean isReady() { return ready; }

    
    /**
     * Only the first call sets the clock; later calls keep it until reset or a new attempt.
     */
    @Override public void onStarted() { if ( 0 == startTime) startTime = System.currentTimeMillis(); }


	@Override
	public boolean retryAfter( long attempt) {
        // Any retry request clears readiness until reset is called.
        ready = false;
		// A different attempt value means progress was made, so the wait and timeout start over
		// without sleeping.
		if ( lastAttempt != attempt) {
			lastAttempt = attempt; // update attempt
			
	        delay = BASE_DELAY_MS; // reset delay to base

			startTime = System.currentTimeMillis();  // a new attempt restarts the timeout timer
		} else {
			long elapsed = System.currentTimeMillis() - startTime;
			// With the default 60 s and growing sleeps, roughly 34 repeats fit before giving up.
			if ( elapsed > timeoutMs) {
				Logs.logInfo( "  unable download anything in last " + timeoutMs + " ms - no more attempts");
        		return false;
			}			

		    // An interrupt only shortens this wait; the interrupted flag is not restored.
		    try { Thread.sleep( delay); } catch ( InterruptedException e) { }

		    delay += DELAY_INCREMENT_MS;
		}
		
		return true;
	}


	/**
	 * Delay and lastAttempt are kept, so a repeat of the same attempt continues its growing delay.
	 */
	public void reset() {
		ready = true;
        startTime = 0;
	}
}
