package obtator.jclient;

/**
 * A dialog of the launcher that follows the on-top setting of its window group, unlike plain
 * dialogs.
 */
public interface ClientDialog {
}
