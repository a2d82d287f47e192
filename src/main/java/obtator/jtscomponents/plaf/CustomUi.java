package obtator.jtscomponents.plaf;

/**
 * An extra behaviour set on a launcher text field, applied by EditableField.refreshCustomUi.
 */
public interface CustomUi {
    void apply();
}
