/*
 * Background thread that checks its TimedAuthSession once per second. When the session's current
 * time passes its deadline, the thread calls the session's timeout listener, if one is set, and
 * then expire(). It stops when interrupted or when sleepFor returns false. It returns at once,
 * without the closing log line, when no user name is set.
 */
package obtator.jauthentication;

class AuthTimeoutMonitorThread extends obtator.jutils.NamedThread {
   public AuthTimeoutMonitorThread(final TimedAuthSession owner) {
      super("AuthTimeoutMonitorThread-" + TimedAuthSession.getId(owner));
      this.owner = owner;
   }

   @Override
   public void run() {
      final String userName = BaseMessage.getUserName();
      TimedAuthSession.getLogger().info("Starting auth timeout monitor thread for {}", new Object[] { TimedAuthSession.getId(owner) });
      while (!isInterrupted()) {
         if (userName == null) {
            return;
         }
         if (!sleepFor(1000L)) {
            break;
         }
         boolean update = false;
         TimeoutListener restingTracker = null;

         // Time, deadline and listener are read together under the session's lock, while onTimeout
         // and expire run outside it.
         synchronized (owner) {
            update = TimedAuthSession.currentTime(owner) > TimedAuthSession.deadline(owner);

            restingTracker = TimedAuthSession.getTimeoutListener(owner);

         }
         if (update) {
            TimedAuthSession.getLogger().info("AuthTimeoutMonitor-{}: Timeout!", new Object[] { TimedAuthSession.getId(owner) });
            if (restingTracker != null) {
               restingTracker.onTimeout();
            }
            owner.expire();
         }
      }
      TimedAuthSession.getLogger().info("Terminating auth timeout monitor thread for {}", new Object[] { TimedAuthSession.getId(owner) });
   }

   final TimedAuthSession owner;
}
