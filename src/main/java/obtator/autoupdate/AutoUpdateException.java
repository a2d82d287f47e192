package obtator.autoupdate;

import mivalia.DontObfuscate;

/**
 * An exception that occurs when trying to auto update or restart the JVM.
 */
public class AutoUpdateException extends Exception implements DontObfuscate {
    /**
     * Base checked exception for the auto update service; the subclasses let callers tell running
     * launchers from a failed update.
     */
    public AutoUpdateException() {
    }

    public AutoUpdateException(String message) {
        super(message);
    }

    public AutoUpdateException(Throwable cause) {
        super(cause);
    }

    public AutoUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
