/*
 * Always-enabled logger that passes each message to Logs.logInfoMessage.
 */
package obtator.jutils;

final class StderrLogger implements MessageLogger {

	@Override
	public boolean isEnabled() { return true; }

	
	@Override
	public void log( String message) { Logs.logInfoMessage( message); }
}
