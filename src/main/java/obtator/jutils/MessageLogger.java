/*
 * Logging contract in which implementations supply only log(String). The defaults format messages
 * with printf-style or MessageFormat patterns, and three shared instances are provided.
 */
package obtator.jutils;

import java.text.MessageFormat;

public interface MessageLogger {
	public boolean isEnabled();

	
	public void log( String message);

	
	public default void log( String message, Object... args) {
		log( String.format( message, args) );
	}
	

	public default void logFormatted( String format, Object... args) {
		log( new MessageFormat( format).format( args) );
	}

	
	MessageLogger STATUS_LOGGER = new StatusLogger();

	MessageLogger STDOUT_LOGGER = new StdoutLogger();

	MessageLogger ERROR_LOGGER = new StderrLogger();
}
