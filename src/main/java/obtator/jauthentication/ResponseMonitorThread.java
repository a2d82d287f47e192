/*
 * Watchdog thread that checks once per second how long it has been since the last recorded
 * response. While that gap exceeds the timeout, it calls onNoResponseTimeout on its ActionTarget.
 * Callers update the time through setLastResponseTime, and the volatile field lets the loop see
 * each new value.
 */
package obtator.jauthentication;

import obtator.jutils.Logs;
import obtator.jutils.NamedThread;

public class ResponseMonitorThread extends NamedThread {
   private static final int MILLIS_PER_SECOND = 1000;
   public void setLastResponseTime(final long lastResponseTime) {
      this.lastResponseTime = lastResponseTime;
   }

   public ResponseMonitorThread(final ActionTarget callback1, final int timeoutSeconds, final String name) {
      super(name);
      callback = callback1;
      // Converts seconds to milliseconds, so 30 gives 30000. The multiplication is int, so more
      // than 2147483 seconds overflows.
      timeoutMillis = (MILLIS_PER_SECOND * timeoutSeconds);
   }

   @Override
   public void run() {
      final String userName = BaseMessage.getUserName();
      Logs.logInfo("Starting auth response monitor thread");
      for (;;) {
         if (isInterrupted()) {
            Logs.logInfo("Terminating auth response monitor thread");
            break;
         }
         if (userName == null) {
            break;
         }
         if (!sleepFor(1000L)) {
            Logs.logInfo("Terminating auth response monitor thread");
            break;
         }
         // no response time recorded yet, or still within the timeout
         if ((lastResponseTime <= 0L) || (System.currentTimeMillis() - lastResponseTime <= timeoutMillis)) {
            continue;
         }
         // lastResponseTime is not reset here, so the callback repeats every second until a newer
         // time is set.
         callback.onNoResponseTimeout();
      }
   }

   private static final int SECOND_MILLIS = 1000;
   private final ActionTarget callback;
   private volatile long lastResponseTime;
   private final int timeoutMillis;
}
