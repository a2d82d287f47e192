/*
 * Receives log messages as strings. LogConfig.addCallbackAppender registers one per
 * CallbackAppender.
 */
package obtator.jutils.logging.config;

public interface LogMessageListener {
	void onMessage(String s);
}
