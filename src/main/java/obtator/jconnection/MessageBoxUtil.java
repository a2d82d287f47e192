package obtator.jconnection;

public class MessageBoxUtil {
  private MessageBoxUtil() {}

  /**
   * Returns whether the given text is the message-box suppression marker
   * or, when live, the login-cancelled marker.
   */
  public static boolean isSuppressed(final String text) {
    final boolean live = ServerEndpoint.isLive();
    // Compares references. Only these constants, or equal literals that Java interns, match; null
    // gives false.
    return (text == LoginListener.SUPPRESS_MESSAGE_BOX_KEY) ||
        (live && text == LoginListener.LOGIN_CANCELLED);
  }

	public static boolean isLoginCancelled(final String warning) {
		// Compares references, like isSuppressed; an equal string built at runtime returns false.
		if(warning == LoginListener.LOGIN_CANCELLED) {
			return true;
		}
		return false;
	}
}
