package obtator.autoupdate;

/**
 * The exception thrown when the installed launchers are running during the auto update.
 */
public class InstalledLaunchersRunningException extends AutoUpdateException {
    /**
     * Thrown by checkForUpdate when the update cannot go ahead because installed launchers are
     * still running.
     */
    public InstalledLaunchersRunningException() {
    }

    public InstalledLaunchersRunningException(String message) {
        super(message);
    }

    public InstalledLaunchersRunningException(Throwable cause) {
        super(cause);
    }

    public InstalledLaunchersRunningException(String message, Throwable cause) {
        super(message, cause);
    }
}
