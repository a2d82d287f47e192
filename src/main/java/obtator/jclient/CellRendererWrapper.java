/*
 * Wraps another list cell renderer so that a combo box's closed display shows a settings option's
 * path instead of the option object itself.
 */
package obtator.jclient;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import obtator.jclient.login.SettingsOption;

class CellRendererWrapper implements ListCellRenderer {
    final ListCellRenderer delegate;
    final ClientFrame owner;

    CellRendererWrapper(ClientFrame owner, ListCellRenderer delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Index -1 is the combo box's selected-value area; there the value must be a
        // SettingsOption and is cast without a check, while list rows pass through unchanged.
        return i != -1?this.delegate.getListCellRendererComponent(list, value, i, isSelected, cellHasFocus):this.delegate.getListCellRendererComponent(list, ((SettingsOption) value).getPath(), i, isSelected, cellHasFocus);
    }
}
