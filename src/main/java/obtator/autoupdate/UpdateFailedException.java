/*
 * A checked exception that signals a failed update check. It extends AutoUpdateException, and each
 * of its four constructors passes its arguments straight to the superclass.
 */
package obtator.autoupdate;

public class UpdateFailedException extends AutoUpdateException {
    public UpdateFailedException() {
    }

    public UpdateFailedException(String message) {
        super(message);
    }

    public UpdateFailedException(Throwable cause) {
        super(cause);
    }

    public UpdateFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
