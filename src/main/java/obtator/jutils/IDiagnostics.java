/*
 * Contract for failure diagnostics: reporting and clearing errors, with separate enabled and
 * recording flags.
 */
package obtator.jutils;

import mivalia.DontObfuscate;

/** Settings for failure diagnostics. */
public interface IDiagnostics extends DontObfuscate {
    void report( Throwable error, boolean exausted);
    
    void clear();
    
    boolean isEnabled();
    
    void setEnabled( boolean enable);

    
    boolean isRecording();
    
    void setRecording( boolean enable);
}
