/*
 * Runs a temporary security-code login. run does not authenticate itself: it passes an
 * AuthenticationStarter, whose run calls runAuthenticate and so authenticate, to
 * AuthDialogs.invokeOnWindows for the current window. authenticate shows the login dialog.
 * Depending on BaseMessage.getUserName() and the dialog result, it then aborts, hands over to
 * ReadOnlyLogin, reports failure through the responder, or hashes the challenge with the entered
 * code and sends the result. Exceptions in either step are logged, not thrown.
 */
package obtator.jauthentication;

import java.math.BigInteger;
import java.security.MessageDigest;
import obtator.jclient.readonly.ReadOnlyLogin;
import obtator.ji18n.Messages;
import obtator.jutils.Logs;

class AuthenticationTask implements Runnable {
  private final int clientId;
  private final AuthResponder responder;
  /**
   * Its user id, read as hex, is the first value fed to the digest.
   */
  final TokenMessage sharedKey;
  private final LoginParameters loginParams;
  private final AuthCompleter completer;
  private final AuthSettings settings;
  private boolean isReadOnly() {
    return ReadOnlyLogin.isEnabled(settings);
  }
  
  public AuthenticationTask(TokenMessage sharedKey, int clientId, LoginParameters loginParams, AuthResponder responder, AuthCompleter completer, AuthSettings settings) {
    this.sharedKey = sharedKey;
    this.clientId = clientId;
    this.loginParams = loginParams;
    this.responder = responder;
    this.completer = completer;
    this.settings = settings;
  }

  @Override
  public void run() {
    try {
      AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), new AuthenticationStarter(this));
    } catch (Exception ex1) {
      Logs.logErrorThrowable(ex1);
    }

  }

  private void authenticate() {
    String userName = BaseMessage.getUserName();
    try {
      boolean retryRsa;
      // Help is shown only in read-only mode, and cancel is allowed only when the login parameters
      // report a single account.
      DialogBuilder dialogBuilder = new DialogBuilder()
        .setWithHelp(isReadOnly())
        .setAllowCancel(loginParams.hasSingleAccount())
        .setItems(loginParams.getAccountTypes())
        .setHighlight(true);
      DialogResult dialogResultLogin = AuthDialogs.showLoginDialog(AuthDialogs.getCurrentWindow(), 
        Messages.getString("Enter_temporary_security_code"), 
        null, 
        false, 
        dialogBuilder.isHighlight(),
        dialogBuilder
        );
      // With a user name set, a confirmed or null result ends here: a cancelled one returns
      // silently, any other first calls onAuthAborted. Without a user name, a null result also
      // ends after onAuthAborted, but a non-null, non-cancelled result calls onAuthAborted and
      // then goes on.
      if ((userName == null) || (dialogResultLogin == null) || (dialogResultLogin.isConfirmed())) {
        if ((dialogResultLogin != null) && dialogResultLogin.isCancelled()) {
          return;
        }
        this.responder.onAuthAborted();
        if ((userName != null) || (dialogResultLogin == null)) {
          return;
        }
      }
      boolean switchUser = dialogResultLogin.isRetry();
      // With a user name, the retry flag hands the login to ReadOnlyLogin.start, and nothing is
      // sent from here.
      if ((userName != null) && (switchUser)) {
        ReadOnlyLogin.start(this.settings, this.loginParams, this.responder, this.completer, this.clientId);
        return;
      }
      // Without a user name the retry flag decides, with one isRetryAllowed does. When true,
      // onFailed is called; with a user name the method then stops, without one it carries on.
      retryRsa = (userName == null) ? switchUser : dialogResultLogin.isRetryAllowed();
      if (retryRsa) {
        this.responder.onFailed(this.clientId);
        if (userName != null) {
          return;
        }
      }
      String response = dialogResultLogin.getText();
      Logs.logInfo("Temporary security code: ***");
      String hashAlgorithm = response;
      // With a user name, a null code becomes empty and the digest is always SHA-1.
      if (userName != null) {
        if (response == null) {
          response = "";
        }
        hashAlgorithm = "SHA-1";
      }
      MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
      // The answer is the hash of the challenge followed by the entered code
      BigInteger id = new BigInteger(TokenMessage.getUserId(this.sharedKey), 16);
      // The code's ASCII bytes are read as a positive number, so "12" (0x31 0x32) gives 12594.
      // toByteArray can prepend a 0x00 sign byte, e.g. 0x80 becomes 00 80, and both values go
      // through ByteUtils.stripLeadingZeros before hashing.
      BigInteger pin = new BigInteger(1, response.getBytes("US-ASCII"));
      messageDigest.update(ByteUtils.stripLeadingZeros(
          id.toByteArray()));
      messageDigest.update(ByteUtils.stripLeadingZeros(
          pin.toByteArray()));
      // toString(16) drops leading zero digits, so a digest starting with byte 0x0A gives a hex
      // string one character shorter than twice the digest length.
      BigInteger result = new BigInteger(1, messageDigest.digest());
      Logs.logInfo("Response: ***");
      TokenMessage newSharedKey = new TokenMessage(3);
      newSharedKey.setToken(result.toString(16));
      // complete runs before sendResponse; if it throws, nothing is sent and the exception is only
      // logged.
      this.completer.complete();
      this.responder.sendResponse(this.clientId, newSharedKey);
    }
    catch (Exception e) {
      Logs.logErrorThrowable(e);
    }
  }

  /**
   * Static hook that lets AuthenticationStarter reach the private authenticate method.
   */
  static void runAuthenticate(AuthenticationTask task) {
    task.authenticate();
  }
}
