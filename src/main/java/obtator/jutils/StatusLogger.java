/*
 * Always-enabled logger that passes each message to Logs.logInfo.
 */
package obtator.jutils;

final class StatusLogger implements MessageLogger {

    @Override
    public boolean isEnabled() { return true; }

    
    @Override
    public void log( String message) { Logs.logInfo( message); }
}
