/*
 * Shows the security-code challenge dialog for one login step and reports the outcome through
 * callbacks. run() passes an AuthTaskRunnable to AuthDialogs.invokeOnWindows, and that runnable
 * reaches the private performAuthentication through the static runAuthentication bridge.
 * performAuthentication picks between AuthenticationDialog and the generic login dialog. It then
 * calls onCancel, ReadOnlyAccess.start, onSkip or onResponse, or no callback when the result is
 * visible. Exceptions are logged and not rethrown.
 */
package obtator.jauthentication;

import obtator.autoupdate.InstallerType;
import obtator.ji18n.Messages;
import obtator.jclient.LoginEvents;
import obtator.jclient.readonly.ReadOnlyAccess;
import obtator.jutils.AppServices;
import obtator.jutils.Logs;
import obtator.trader.common.url.MiscUrl;

class AuthTask implements Runnable {
   /**
    * The parameter names do not match the fields they fill: the int goes to attemptLimit,
    * authCallback to connectionParams, sessionState to authCallback, and credentials2 to
    * sessionState.
    */
   public AuthTask(final SecurityCodeChallenge loginClient, final int connectionParams, final AuthenticationProtocol authCallback, final AuthCallback sessionState, final AuthListener3 credentials2,
           final AuthListener2 credentials) {
      this.loginClient = loginClient;
      attemptLimit = connectionParams;
      this.connectionParams = authCallback;
      this.authCallback = sessionState;
      this.sessionState = credentials2;
      this.credentials = credentials;
   }

   @Override
   public void run() {
      try {
         // The dialog work is passed to invokeOnWindows with the current window rather than run on
         // this thread; any exception from that call is only logged.
         AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), new AuthTaskRunnable(this));
      } catch (final Exception e) {
         Logs.logErrorThrowable(e);
      }
   }

   private void performAuthentication() {
      // Whether this is null or not changes nearly every branch below.
      final String userName = BaseMessage.getUserName();
      try {
         final boolean hasSessionId = obtator.jutils.StringUtils.isNotEmpty(SecurityCodeChallenge.getSessionId(loginClient));
         // With a user name, the session id counts only if it has exactly six characters once
         // spaces are removed: "123 456" passes, "12345" does not.
         final boolean isSessionIdPresent = (hasSessionId) && ((userName == null) || (String.valueOf(SecurityCodeChallenge.getSessionId(loginClient)).replaceAll(" ", "").length() == 6));
         final int subType = connectionParams.getSubType();
         // With a user name only subtype 2 marks a primary account; without one any nonzero
         // subtype does.
         final boolean isPrimaryAccount = (userName != null) ? (subType == 2) : (subType != 0);
         final boolean isSingleDigitPattern = (isSessionIdPresent) || ((userName != null) && (isPrimaryAccount));
         final String title = Messages.get("Challenge") + ": " + SecurityCodeChallenge.getSessionId(loginClient);

         String authenticationCode = null;

         // Starts from isPrimaryAccount and is recomputed from TYPE_5_2_A only when a user name
         // exists.
         boolean isDsaViaSms = isPrimaryAccount;
         if (userName != null) {
            if (isPrimaryAccount) {
               AppServices.getInstance().getLoginTracker().record(LoginEvents.PRIMARY_ACCOUNT_CHALLENGE);
            }
            isDsaViaSms = TokenProtocol.TYPE_5_2_A.matchesTokenAndSubtype(connectionParams.getAuthState(), connectionParams.getSubType());
         }
         LoginOptions dialogResult = null;
         // Help appears when read-only access is available, and cancel only with a single account.
         // Generic mode with a user name means not white-labeled and not SMS; without a user name
         // it means white-labeled.
         final DialogBuilder dialogBuilder = new DialogBuilder().setWithHelp(isReadOnly()).setAllowCancel(connectionParams.hasSingleAccount())
                 .setItems(connectionParams.getAccountTypes())
                 .setGeneric((userName != null) ? ((!InstallerType.getInstance().isInstall4jWhiteLabeled()) && (!isDsaViaSms)) : InstallerType.getInstance().isInstall4jWhiteLabeled());
         // The SMS path fixes the code at exactly four digits and allows four retries.
         if ((userName != null) && (isDsaViaSms)) {
            dialogBuilder.setMinDigits(4);
            dialogBuilder.setMaxDigits(4);
            dialogBuilder.setRetries(4);
         }
         // Selects the dialog. With a user name, the client's own isDsaViaSms flag decides, and a
         // true flag still needs isSingleDigitPattern. Without one, the earlier value is used
         // unchanged.
         boolean isDsaViaSms2 = isDsaViaSms;
         if (userName != null) {
            isDsaViaSms2 = SecurityCodeChallenge.isDsaViaSms(loginClient);
         }
         if ((userName != null) && (isDsaViaSms2)) {
            isDsaViaSms2 = isSingleDigitPattern;
         }
         if (isDsaViaSms2) {
            dialogBuilder.setMessage(SecurityCodeChallenge.getSessionId(loginClient));
            dialogResult = AuthenticationDialog.create(AuthDialogs.getCurrentWindow(), dialogBuilder).showDialog();
         } else {
            // isSingleDigitPattern is passed for both boolean options of the login dialog.
            dialogResult = AuthDialogs.showLoginDialog(AuthDialogs.getCurrentWindow(), title, MiscUrl.GOLD_HELP, isSingleDigitPattern, isSingleDigitPattern, dialogBuilder);
         }
         // A visible result ends the task with no callback. A cancelled result calls onCancel
         // and ends the task.
         if (userName != null) {
            // With a user name, a null result is handled like a cancel.
            if ((dialogResult == null) || (dialogResult.isEnabled())) {
               if ((dialogResult != null) && (dialogResult.isVisible())) {
                  return;
               }
               authCallback.onCancel();
               return;
            }
         } else if (dialogResult.isEnabled()) {
            if (dialogResult.isVisible()) {
               return;
            }
            authCallback.onCancel();
            return;
         }
         // isRequired hands over to ReadOnlyAccess and isValueDefault skips, both only with a user
         // name. Without one, isRequired notifies onSkip and ends the task.
         if (userName != null) {
            if (dialogResult.isRequired()) {
               ReadOnlyAccess.start(credentials, connectionParams, authCallback, sessionState, attemptLimit);
               return;
            }
            if (dialogResult.isValueDefault()) {
               sessionState.onSkip();
               authCallback.onSkip(attemptLimit);
               return;
            }
         } else if (dialogResult.isRequired()) {
            sessionState.onSkip();
            authCallback.onSkip(attemptLimit);
            return;
         }
         authenticationCode = dialogResult.getName();
         // Only a placeholder is logged, not the entered code.
         Logs.logInfo("Response: ***");
         if (userName != null) {
            // With a user name a null code becomes an empty string; without one it is passed on
            // unchanged.
            authenticationCode = authenticationCode != null ? authenticationCode : "";
         }
         final SecurityCodeChallenge authResponse = new SecurityCodeChallenge(3);
         authResponse.setSecurityCode(authenticationCode);
         // sessionState is notified before authCallback gets the reply.
         sessionState.onResponse();
         authCallback.onResponse(attemptLimit, authResponse);
      } catch (final Exception e) {
         Logs.logErrorThrowable(e);
      }
   }

   /**
    * Static bridge that lets AuthTaskRunnable call the private method.
    */
   static void runAuthentication(final AuthTask task) {
      task.performAuthentication();
   }

   private final SecurityCodeChallenge loginClient;
   /**
    * Passed to onSkip, onResponse and ReadOnlyAccess.start.
    */
   private final int attemptLimit;
   private final AuthenticationProtocol connectionParams;
   private final AuthCallback authCallback;
   private final AuthListener3 sessionState;
   private final AuthListener2 credentials;

   private boolean isReadOnly() {
      return ReadOnlyAccess.isAvailable(credentials);
   }
}
