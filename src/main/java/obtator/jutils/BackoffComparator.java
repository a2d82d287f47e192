/*
 * Orders ProxyBackoff entries so that, when the Logs holder is non-null, entries not yet due sort
 * before due ones, and within the same due state newer entries come first.
 */
package obtator.jutils;

import java.util.Comparator;

final class BackoffComparator implements Comparator<ProxyBackoff> {
   @Override
   public int compare(ProxyBackoff backoff1, ProxyBackoff backoff2) {
      StringUtils[] trace = Logs.getHolder();
      int cmp = backoff1.isDue() ? 1 : 0;
      if (trace != null) {
         // equal state: newer entries first
         if (cmp == (backoff2.isDue() ? 1 : 0)) {
            // Timestamps 3000 and 1000 give 1000 - 3000 = -2000, so the newer backoff1 sorts
            // first.
            return (int)(ProxyBackoff.getTimestamp(backoff2) - ProxyBackoff.getTimestamp(backoff1));
         }
         cmp = backoff1.isDue() ? 1 : 0;
      }
      if (trace != null) {
         // Maps the due flag to 1 or -1, so a due entry compares greater than a pending one.
         cmp = cmp != 0 ? 1 : -1;
      }
      return cmp;
   }
}
