package obtator.jconnection;

import java.util.List;
import java.util.Random;

import obtator.jutils.Logs;
import obtator.jutils.ServerClock;

/**
 * Calculates the delay before the next connection attempt.
 */
public class ConnectionDelayCalculator {

	private static final String LOG_PREFIX = "CONN CALC: ";

    /**
     * Upper bound on any computed delay: 82 * 1000 ms is 82 s.
     */
    public static final int MAX_DELAY = 82 * 1000; // ms
    private static final int MAX_SOCKET_TIMEOUT = 30000;
    private static final int BASE_SOCKET_TIMEOUT = 10000;    
    private static final int EXTENDED_SOCKET_TIMEOUT = 20000;    
    private static final int DEFAULT_SOCKET_TIMEOUT = 10000;
    /**
     * Added to every randomizedRange result, so the delay before subtracting elapsed time is at
     * least 2000 ms.
     */
    final static int MIN_DELAY = 2000;

    private final int maxRange;
	private final int initialRange;
	private final int rangeStep;
	private final int [] baseDelays;

	/**
	 * Used only to format times for the log.
	 */
	private final ServerClock calendar = new ServerClock();
    private final Random random = new Random(System.currentTimeMillis());

    private long lastConnectionTime;
    long getLastConnectionTime() {
      return lastConnectionTime;
    }

    private long lastDisconnectTime;
    long getLastDisconnectTime() {
      return lastDisconnectTime;
    }

    /**
     * Never below 20000 ms, even though socketTimeout starts at 10000 ms.
     */
    int getSocketTimeout() {
      return Math.max(socketTimeout, EXTENDED_SOCKET_TIMEOUT);
    }
    
	private int socketTimeout;

    private int baseIndex;
    private int range;
	private boolean increasing;
    private int lastIndex;
	private boolean attemptFlag;

	public ConnectionDelayCalculator() {
	   socketTimeout = DEFAULT_SOCKET_TIMEOUT;
	   // increaseTimeout moves one step along these per wrap, stopping at 60000.
	   baseDelays = new int[] { 0, 5000, 15000, 30000, 50000, 60000};
	   // -1 so the first host index is never taken as a step back.
	   lastIndex = -1;
	   // The range grows by rangeStep per wrap, from 5000 up to 20000.
	   initialRange = 5000;
	   maxRange = 20000;
	   rangeStep = 5000;
	   range = initialRange;
	}

	/**
	 * Mark that a connection was made now.
	 */
  void markConnected() {
    lastConnectionTime = now();
    calendar.setTimeInMillis(lastConnectionTime);
    log("Last connection set as now:" + calendar.formatTimeWithMillis());
  }

  /**
   * Save the time of the previous disconnect.
   */
  void markDisconnected() {
    lastDisconnectTime = now();
    calendar.setTimeInMillis(lastDisconnectTime);
    log("Last disconnect time set as now:" + calendar.formatTimeWithMillis());
  }
	
	/**
	 * Reset the attempts clock, the socket timeout and the delay range.
	 */
	void resetAttempts(){
	  // A zero time makes the next computeReconnectDelay record now and return 0.
	  lastConnectionTime = 0;
	  socketTimeout = DEFAULT_SOCKET_TIMEOUT;

	  baseIndex = 0;
	  range = initialRange;
	  increasing = false;
	  attemptFlag = false;

	  lastIndex = -1;
	  log("Last connection attempt time is cleared!");
	}

  /**
   * Clear any record of a previous disconnect.
   */
  public void clearDisconnectTime() {
    lastDisconnectTime = 0;
  }

  /*
   * Compute the delay, based on the specified list of servers 
   * available for the current login attempt and the elapsed time
   * since the last attempt.
   */
  public int computeDelay(final List<ServerEndpoint> activeRecords,
      final List<ServerEndpoint> allRecords,
      final int hostIndex){
    return computeDelayWithRetry(activeRecords, allRecords, hostIndex, false);
  }

  public int computeDelayWithRetry(final List<ServerEndpoint> activeRecords,
      final List<ServerEndpoint> allRecords,
      final int hostIndex,
      final boolean allowImmediate){
    final boolean testMode = ServerEndpoint.isTestMode();
    int delay;
    if(testMode) {
      delay = allowImmediate ? 1 : 0;
    }
    else if(allowImmediate && !attemptFlag) {
      // the first such attempt goes without delay
      attemptFlag = true;
      return 0;
    }
    else {
      delay = computeReconnectDelay();
    }
    if(!testMode) {
      // Latches true once the host index goes back, e.g. 3 then 1, and stays true until
      // resetAttempts; it enables the backward wrap in delayFactor.
      increasing = increasing || hostIndex < lastIndex;
    }
    lastIndex = hostIndex;

    // List.get throws IndexOutOfBoundsException if hostIndex is outside allRecords or
    // activeRecords is empty.
    final ServerEndpoint current = allRecords.get(hostIndex);
    final ServerEndpoint first = activeRecords.get(0);
    // True when this attempt is at the first active host, i.e. the cycle has come round again.
    final boolean wrapped = RecordComparator.sameHost(current, first);

    String factorText = "";
    if(!testMode && delay != 0) {
      final double factor = delayFactor(allRecords, hostIndex, first, increasing);
      // Example: delay 10000 with factor 0.25 gives 2500 ms.
      delay = (int) (delay * factor);
      factorText = " delayFactor:" + factor;
    }

    String lastAttempt;
    if(testMode ? delay == 0 : lastConnectionTime == 0) {
      lastAttempt = "LastAttempt:UNKNOWN";
    }
    else {
      calendar.setTimeInMillis(lastConnectionTime);
      lastAttempt = "LastAttempt:" + calendar.formatTimeWithMillis();
      if(testMode) {
        lastAttempt = "LastAttempt:UNKNOWN";
      }
    }

    // Stores the planned time of the next attempt, not now, so the next computeReconnectDelay
    // subtracts the time since that planned start.
    lastConnectionTime = now() + delay;
    calendar.setTimeInMillis(lastConnectionTime);
    final StringBuilder builder = new StringBuilder(current.toString());
    builder.append(" next attempt: ").append(calendar.formatTimeWithMillis()).append(" delay:").append(delay)
        .append("ms; ").append(lastAttempt).append(" socketTimeout:").append(socketTimeout / 1000)
        .append("sec; ").append(" base=").append(baseDelays[baseIndex]).append(" range=").append(range)
        .append(factorText);
    log(builder.toString());

    if(testMode) {
      return wrapped ? 1 : 0;
    }
    if(wrapped) {
      // Backoff steps up only after this delay is computed, so the larger base and range apply
      // from the next call.
      increaseTimeout();
    }
    return delay;
  }

	private void increaseTimeout() {
		// Example: range goes 5000, 10000, 15000, 20000 and then stays; baseIndex stops at the
		// last entry.
		range = Math.min(range + rangeStep, maxRange);
		baseIndex = Math.min(baseIndex + 1, baseDelays.length - 1);
		log("Timeout increased base=" + baseDelays[baseIndex] + " range="+range);
	}

	private int computeReconnectDelay() {
	  final long now = now();

    boolean testMode = ServerEndpoint.isTestMode();
    long from = lastConnectionTime;
    long to = 0;
    if(!testMode) {
      // The first call after a reset only records now, so the first attempt is never delayed.
      if(lastConnectionTime == 0) {
        lastConnectionTime = now;
        return 0;
      }
      // Grows by 10000 ms, at least to 20000 and at most 30000: 10000, 20000, 30000, 30000.
      socketTimeout = Math.min(MAX_SOCKET_TIMEOUT,
          Math.max(socketTimeout + BASE_SOCKET_TIMEOUT, EXTENDED_SOCKET_TIMEOUT));
      from = now;
      to = lastConnectionTime;
    }
	  // Subtracts the time since the last planned attempt: base plus range of 17000 with 12000 ms
	  // elapsed leaves 5000 ms.
	  int delay = Math.min(MAX_DELAY, randomizedRange(true) - (int)(from - to));
	  if(!testMode && delay < 0){
	    /* the delay has already elapsed: reconnect right away */
	    delay = 0;
	  }
		return delay;
	}

  /**
   * Return the base delay plus the (optionally randomized) range.
   * @return the cumulative base + range to use for the next
   * delay.
   */
  int randomizedRange(boolean randomize) {
    boolean testMode = ServerEndpoint.isTestMode();

    int range_tmp = this.range;
    // Random.nextInt needs a positive bound, hence the range > 0 check; the draw is from 0 to
    // range - 1.
    if(testMode ? randomize : (randomize && this.range > 0)) {
      range_tmp = this.random.nextInt(this.range);
    }
    // Example: base 15000 and a draw of 3000 give 2000 + 15000 + 3000 = 20000, then capped at
    // MAX_DELAY.
    return Math.min(MIN_DELAY + baseDelays[baseIndex] + (range_tmp), MAX_DELAY);
  }

  /**
   * Get the delay factor based on the number of servers between the given
   * position and the given host.
   * @param allRecords the servers to be attempted (full list)
   * @param hostIndex the position of the host to be attempted
   * @param firstHost the host to count towards
   * @param wrapAround if true, the backward search continues from the end of the list
   * @return 1 divided by the number of servers counted
   */
  static double delayFactor(final List<ServerEndpoint> allRecords, final int hostIndex,
                            final ServerEndpoint firstHost, boolean wrapAround) {
    final boolean testMode = ServerEndpoint.isTestMode();
    if(testMode) {
      return 1.0;
    }
    // Example: hosts A, B, C, D with A first and hostIndex 2 count C, D, A forward and B backward,
    // so count is 4 and the factor is 0.25.
    int count = 0;
    boolean found = false;
    // count forward from hostIndex to firstHost, continuing from the start of the list
    for(int i = hostIndex; !found && i < allRecords.size(); i++) {
      count++;
      // Matching here uses equals, while computeDelayWithRetry uses RecordComparator.sameHost.
      if(firstHost.equals(allRecords.get(i))) {
        found = true;
      }
    }
    for(int i = 0; !found && i < allRecords.size(); i++) {
      count++;
      if(firstHost.equals(allRecords.get(i))) {
        found = true;
      }
    }
    found = false;
    // count backward from hostIndex to firstHost
    for(int i = hostIndex - 1; !found && i >= 0; i--) {
      if(firstHost.equals(allRecords.get(i))) {
        found = true;
      }
      else {
        count++;
      }
    }
    if(!found && wrapAround) {
      for(int i = allRecords.size() - 1; !found && i >= 0; i--) {
        if(firstHost.equals(allRecords.get(i))) {
          found = true;
        }
        else {
          count++;
        }
      }
    }

    // Math.max keeps an empty list, with count 0, from dividing by zero; the factor is then 1.0.
    double factor = 1.0 / Math.max(1, count);
    return factor > 0.0 ? factor : 1.0;
  }

  private static long now() {
    return System.currentTimeMillis();
  }

  private static void log(final String msg){
    Logs.logInfo(LOG_PREFIX + msg);
  }
}
