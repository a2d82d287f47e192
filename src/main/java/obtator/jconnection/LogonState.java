/*
 * Logon stages, from prelogon to logged on, plus an unsupported-account state.
 */
package obtator.jconnection;

public enum LogonState {
  PRELOGON,
  LOGON,
  FIX_SESSION_REQUEST,
  FIX_SESSION_OPEN,
  LOGGEDON,
  ACCT_NOT_SUPPORTED;
}
