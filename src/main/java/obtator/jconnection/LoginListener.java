/*
 * Declares the callback contract between the connection code and a login front end. The front end
 * receives error, lockout and authentication-progress reports, status changes and attempt records,
 * and answers queries about user, session, host, port, mode and retry state. Its constants give a
 * 30-second timeout, five status codes and a timestamp format. It also holds two marker strings
 * that MessageBoxUtil checks by reference.
 */
package obtator.jconnection;

import java.util.Date;

import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthResponse;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.TaggedLabel;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;

public interface LoginListener {
	int TIMEOUT_MS = 30000;

  /**
   * MessageBoxUtil compares texts with these two constants using ==, so a match needs the same
   * String instance. Equal literals are interned and match, but equal strings built at run time,
   * such as by concatenation, do not.
   */
  final String SUPPRESS_MESSAGE_BOX_KEY = "SUPPRESS_MESSAGE_BOX";
  final String LOGIN_CANCELLED= "Login cancelled";

	/**
	 * Consecutive status codes from 0 (idle) to 4 (locked), held as plain ints like the setStatus
	 * argument and the getStatus result.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECTED = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_LOCKED = 4;

  /**
   * Timestamp format.
   * The format is as follows:
   * <li> HH:mm:ss   (hours, minutes and seconds with 24 hour offset) </li>
   * <li> MM/dd/yyyy (month, day and year)                            </li>
   * <li> z          (timezone display)                               </li>
   */
  public static final String DATE_FORMAT = "HH:mm:ss MM/dd/yyyy z";

	/**
	 * errorCode is a boxed Integer here and in reportAuthError, so the type admits null.
	 */
	public abstract void reportError(String login, Integer errorCode, IconProvider geometry, int retryNum);
	public abstract void reportAuthError(TaggedLabel taggedLabel, Integer errorCode, IconProvider errInfo);
	public abstract void onLockout();
	public abstract void setConnected(boolean flag);
	public abstract ClientContext getConnectionInfo(int connectAttempt);
	public abstract void handleEvent(DisconnectDetails disconnectDetails);
	public abstract void showMessage(int level, String message);
	public abstract void setStatus(int nextStatus);
	public abstract void addTimestamp(AuthResponse listener);
	/**
	 * Besides the level and the two authentication objects, receives the host and time of the
	 * attempt and whether it is the initial socket creation.
	 */
	public abstract void recordAttempt(int level, AuthResponse listener,
			String host, Date timestamp, final AuthListener3 authLsnr, boolean initialSocketCreation);
	public abstract void onAuthStep(int label, AuthListener3 nowStatus);
	public abstract void onAuthStepMessage(int level, AuthListener3 nowStatus, String verb);
	public abstract void showInfo(String taggedLabel);
	public abstract void runWithAuth(Runnable codeBlock, final AuthListener3 authLsnr);
	public abstract void onAuthFinished(int level, AuthListener3 nowStatus);
	public abstract void setVisible(boolean flag);
	public abstract void runOnEdt(Runnable codeBlock);
	
	public abstract LoginContext getLoginModel();
	public abstract String getUser();
	public abstract LoginSession getSession();
	public abstract boolean isReady();
	public abstract boolean isClosed();
	public abstract boolean isRunning();
	public abstract boolean isLocked();
	public abstract BeeUser getServerInfo();
	public abstract boolean isAutoLogin();
	public abstract boolean isPaperTrading();
	public abstract void stop();
	public abstract void restart();
	public abstract void resetAttempts();
	public abstract boolean isAutoLogin2();
	public abstract void onNeedSsl(int loginAttempt, AuthListener3 listener);
	public abstract void handleDownloadError(boolean fatal);
	public abstract int getStatus();
	public abstract HotBackupStrategy getHotBackupStrategy();
	public abstract boolean isSecureMode();
	public abstract boolean isRetrying();
	public abstract boolean isOfflineMode();
	public abstract boolean isTimedOut();
	public abstract AuthTimeoutStartegy getAuthTimeoutStrategy();
	public abstract boolean isSilent();
	public abstract long getElapsedMillis();
	public abstract boolean isLoggedIn();
	public abstract boolean isCancelled();
	public abstract boolean isConfirmed();
	public abstract String getHost();
	public abstract void setRetryCount(int count);
	public abstract String getPort();
}
