package obtator.jauthentication;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An authentication step with a deadline: once started, a monitor thread tells the timeout
 * listener when the deadline passes, and the session then expires.
 */
public class TimedAuthSession {
   private static final Logger LOGGER = LogManager.getLogger(TimedAuthSession.class);

   private final String id;
   private final long timeoutMillis;
   private TimeoutListener timeoutListener;
   private long deadline;
   private AuthTimeoutMonitorThread monitor;

   public TimedAuthSession(String id, long timeoutMillis, TimeoutListener timeoutListener) {
      this.id = id;
      this.timeoutMillis = timeoutMillis;
      this.timeoutListener = timeoutListener;
   }

   public synchronized void start() {
      deadline = System.currentTimeMillis() + timeoutMillis;
      if (monitor == null) {
         monitor = new AuthTimeoutMonitorThread(this);
         monitor.start();
      }
   }

   /** Stops the monitor; the listener is not told again. */
   public synchronized void expire() {
      timeoutListener = null;
      if (monitor != null) {
         monitor.interrupt();
         monitor = null;
      }
   }

   static String getId(TimedAuthSession session) {
      return session.id;
   }

   static Logger getLogger() {
      return LOGGER;
   }

   static long currentTime(TimedAuthSession session) {
      return System.currentTimeMillis();
   }

   static long deadline(TimedAuthSession session) {
      return session.deadline;
   }

   static TimeoutListener getTimeoutListener(TimedAuthSession session) {
      return session.timeoutListener;
   }
}
