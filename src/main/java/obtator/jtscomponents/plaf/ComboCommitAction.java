/*
 * Commit action for the launcher combo box. When the popup is open, it applies the highlighted
 * list entry, or the trimmed edited text if no entry is highlighted, and then closes the popup.
 * When the popup is closed and the editor is visible, it re-applies the current selection.
 */
package obtator.jtscomponents.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class ComboCommitAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        JComboBox comboBox = (JComboBox)actionEvent.getSource();
        if (!comboBox.isEnabled()) {
            return;
        }

        if (comboBox.isPopupVisible()) {
            LauncherComboBoxUI comboBoxUI = (LauncherComboBoxUI)comboBox.getUI();
            // The popup and editor are reached through static accessors on the UI, so the combo
            // box must be using LauncherComboBoxUI or this cast fails.
            int i = LauncherComboBoxUI.accessPopup(comboBoxUI).getList().getSelectedIndex();
            if (i != -1) {
                comboBox.setSelectedIndex(i);
            } else if (LauncherComboBoxUI.accessComboBox(comboBoxUI).isEditable()) {
                String str = ((JTextField)LauncherComboBoxUI.accessEditor(comboBoxUI)).getText().trim();
                // Empty or whitespace-only text is ignored, so the selection stays unchanged.
                if (str.length() > 0) {
                    comboBox.setSelectedItem(str);
                }
            }

            comboBox.hidePopup();
            return;
        }

        ComboBoxEditor editor = comboBox.getEditor();
        if ((editor == null) || (!comboBox.getEditor().getEditorComponent().isVisible())) {
            return;
        }

        // Re-setting the same index fires the combo box's selection handling again without
        // changing the value.
        int j = comboBox.getSelectedIndex();
        if (j != -1)
            comboBox.setSelectedIndex(j);
    }
}
