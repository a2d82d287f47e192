/*
 * Tracks retry backoff for one proxy. Each instance records its creation time and an attempt index
 * into a delay table. next() returns a new instance with the index advanced and the clock
 * restarted. isDue and isAbandoned compare the elapsed time against that step's delay, or against
 * the delay plus a grace period. One shared BackoffComparator orders instances by these checks.
 */
package obtator.jutils;

import java.net.Proxy;
import java.util.Comparator;

class ProxyBackoff {
   /**
    * Delays double from 2 s up to 256 s, and the last step caps at 300 s, so attempt indexes run
    * from 0 to 8.
    */
   private static final long[] backoffDelays = new long[]{2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 128000L, 256000L, 300000L};
   /**
    * Extra time after the due point before an entry counts as abandoned.
    */
   private static final long graceMillis = 30000L;
   private static final Comparator<ProxyBackoff> comparator = new BackoffComparator();
   private final Proxy proxy;
   private final long timestamp;
   private final int attempt;

   public Proxy getProxy() {
      return this.proxy;
   }

   public ProxyBackoff(Proxy proxy) {
      this.proxy = proxy;
      this.timestamp = System.currentTimeMillis();
      this.attempt = 0;
   }

   private ProxyBackoff(Proxy proxy, int attempt) {
      this.proxy = proxy;
      this.timestamp = System.currentTimeMillis();
      this.attempt = attempt;
   }

   public ProxyBackoff next() {
      // The index stops at the last slot: attempt 3 becomes 4 (16000 ms), while attempt 8 stays 8
      // (300000 ms).
      int nextAttempt = this.attempt == backoffDelays.length - 1 ? this.attempt : this.attempt + 1;
      return new ProxyBackoff(this.proxy, nextAttempt);
   }

   boolean isDue() {
      StringUtils[] trace = Logs.getHolder();
      long delta = System.currentTimeMillis() - this.timestamp;
      long expected = backoffDelays[this.attempt];
      // Elapsed time exactly equal to the delay yields 0, which later reads as not due.
      int cmp = delta < expected ? -1 : (delta == expected ? 0 : 1);
      if (trace != null) {
         cmp = cmp > 0 ? 1 : 0;
      }
      // With a non-null holder, cmp is 1 or 0 here, so only a strictly longer wait than the delay
      // sets the low bit.
      boolean retval = (cmp & 1) != 0;
      return retval;
   }

   boolean isAbandoned() {
      StringUtils[] trace = Logs.getHolder();
      long delta = System.currentTimeMillis() - this.timestamp;
      // At attempt 0 the limit is 30000 + 2000 = 32000 ms, so the entry is abandoned only after
      // more than 32 s.
      long expected = graceMillis + backoffDelays[this.attempt];
      int cmp = delta < expected ? -1 : (delta == expected ? 0 : 1);
      if (trace != null) {
         cmp = cmp > 0 ? 1 : 0;
      }
      boolean retval = (cmp & 1) != 0;
      return retval;
   }

   static Comparator comparator() {
      return comparator;
   }

   static long getTimestamp(ProxyBackoff backoff) {
      return backoff.timestamp;
   }
}
