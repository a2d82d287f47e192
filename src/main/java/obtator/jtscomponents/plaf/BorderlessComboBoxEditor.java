/*
 * Gives combo boxes an editor whose text field is drawn with no border, created once in the
 * constructor through an overridable factory method.
 */
package obtator.jtscomponents.plaf;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class BorderlessComboBoxEditor extends BasicComboBoxEditor
{
    public BorderlessComboBoxEditor() {
        this.editor = createTextField();
    }

    protected JTextField createTextField()
    {
        JTextField textField = new JTextField();
        // A null border means the field paints no frame and has zero border insets, so the text
        // can sit flush with the combo box's own border.
        textField.setBorder(null);
        return textField;
    }
}
