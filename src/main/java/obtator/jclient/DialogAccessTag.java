package obtator.jclient;

/**
 * Marks the constructor through which the classes of this package create a dialog whose own
 * constructor is private.
 */
final class DialogAccessTag {
    private DialogAccessTag() {
    }
}
