package obtator.jauthentication;

import obtator.jclient.login.LoginContext;
import obtator.jutils.Logs;

/**
 * One authentication attempt of a connection: whether it may prompt the user, and how long it has
 * taken, not counting the time it waited for the user or the time since it ended.
 */
public class AuthContext implements AuthListener3 {
   private final LoginContext loginContext;
   private long startTime = System.currentTimeMillis();
   private long pausedAt;
   private long pausedMillis;

   public AuthContext(LoginContext loginContext) {
      this.loginContext = loginContext;
   }

   /** No dialog may be shown: there is no login window. */
   public boolean isSilent() {
      return loginContext == null || loginContext.isHeadless();
   }

   public synchronized long getElapsedMillis() {
      long now = pausedAt > 0 ? pausedAt : System.currentTimeMillis();
      return now - startTime - pausedMillis;
   }

   @Override
   public synchronized void onAuthStart() {
      startTime = System.currentTimeMillis();
      pausedAt = 0;
      pausedMillis = 0;
   }

   @Override
   public void prepare() {
      onAuthStart();
   }

   @Override
   public void onChallenge() {
      Logs.logInfo("Authentication challenge after " + getElapsedMillis() + " ms");
   }

   @Override
   public synchronized void pause() {
      if (pausedAt == 0) {
         pausedAt = System.currentTimeMillis();
      }
   }

   private synchronized void resume() {
      if (pausedAt > 0) {
         pausedMillis += System.currentTimeMillis() - pausedAt;
         pausedAt = 0;
      }
   }

   @Override
   public void onResponse() {
      resume();
   }

   @Override
   public void onSkip() {
      resume();
   }

   @Override
   public void complete() {
      resume();
   }

   @Override
   public void dismiss() {
      pause();
   }

   /** The attempt is over: its time stands still. */
   private void end() {
      pause();
   }

   @Override
   public void onAuthAccepted() {
      end();
   }

   @Override
   public void onAuthenticated() {
      end();
   }

   @Override
   public void finish() {
      end();
   }

   @Override
   public void cancel() {
      end();
   }
}
