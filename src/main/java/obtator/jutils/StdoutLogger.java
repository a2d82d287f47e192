/*
 * Always-enabled logger that prints each message on its own line to standard output.
 */
package obtator.jutils;

final class StdoutLogger implements MessageLogger {

	@Override
	public boolean isEnabled() { return true; }

	
	@Override
	public void log( String message) { System.out.println( message); }
}
