package obtator.jtscomponents.plaf;

/**
 * Custom UI of a field with a drop-down arrow: applying it fires its trigger (e.g. opens the
 * saved-entry popup of the user name field).
 */
public interface TriggerListener extends CustomUi {
    void triggered();

    @Override
    default void apply() {
        triggered();
    }
}
