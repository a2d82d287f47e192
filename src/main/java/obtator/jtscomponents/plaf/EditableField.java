package obtator.jtscomponents.plaf;

/**
 * A launcher text field with an editable flag of its own and an optional CustomUi.
 */
public interface EditableField {
    boolean isEditableFlag();

    void refreshCustomUi();
}
