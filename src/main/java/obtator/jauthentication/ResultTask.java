package obtator.jauthentication;

import obtator.ji18n.Messages;
import obtator.jutils.Logs;

/**
 * The SMS code prompt of the 774 exchange: asks for the code the server sent (774/5 names the
 * challenge) and answers with 774/3.
 */
class ResultTask implements Runnable {
   private final int id;
   private final AuthCallback callback;
   private final AuthListener3 progress;
   private final AuthListener2 settings;
   private final AuthenticationProtocol protocol;
   private final AuthenticationResultMessage message;

   ResultTask(int id, AuthCallback callback, AuthListener3 progress, AuthListener2 settings, AuthenticationProtocol protocol,
         AuthenticationResultMessage message) {
      this.id = id;
      this.callback = callback;
      this.progress = progress;
      this.settings = settings;
      this.protocol = protocol;
      this.message = message;
   }

   @Override
   public void run() {
      try {
         AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), new MonitorRunnable(this));
      } catch (Exception e) {
         Logs.logErrorThrowable(e);
      }
   }

   static void execute(ResultTask task) {
      task.prompt();
   }

   private void prompt() {
      DialogBuilder builder = new DialogBuilder().setWithHelp(settings.getReadOnlyLaunch() != null)
            .setAllowCancel(protocol.hasSingleAccount()).setItems(protocol.getAccountTypes());
      if (message != null) {
         builder.setMessage(AuthenticationResultMessage.challengeOf(message));
      }
      LoginOptions result = AuthDialogs.showLoginDialog(AuthDialogs.getCurrentWindow(), Messages.get("Enter_SMS_code"), null, false,
            false, builder);
      progress.onResponse();
      if (result.isEnabled()) {
         if (!result.isVisible()) {
            callback.onCancel();
         }
         return;
      }
      if (result.isValueDefault()) {
         progress.onSkip();
         callback.onSkip(id);
         return;
      }
      Logs.logInfo("Response: ***");
      callback.sendMessage(id, new AuthenticationResultMessage(3, result.getName() == null ? "" : result.getName()));
   }
}
