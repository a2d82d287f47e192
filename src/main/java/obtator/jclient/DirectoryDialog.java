package obtator.jclient;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import obtator.jclient.login.SettingsOption;

/**
 * The settings directory choice of a login window: the row's button and a click on its label open
 * a SettingsDirChooser in the selected directory, and the directory approved there is added to the
 * row's field and selected.
 */
class DirectoryDialog {
    private final LauncherView view;
    private final JComboBox<SettingsOption> field;

    DirectoryDialog(LauncherView view, JComboBox<SettingsOption> field, JComponent label) {
        this.view = view;
        this.field = field;
        label.addMouseListener(new DirectoryClickListener(this));
    }

    private void openDirectory() {
        Object selected = this.field.getSelectedItem();
        SettingsDirChooser chooser = new SettingsDirChooser(this.view, selected instanceof SettingsOption ? ((SettingsOption)selected).getPath() : null);
        if (chooser.showOpenDialog(this.field) == JFileChooser.APPROVE_OPTION) {
            SettingsOption option = new SettingsOption(chooser.getSelectedFile().getAbsolutePath(), true);
            this.field.addItem(option);
            this.field.setSelectedItem(option);
        }
    }

    static void openDirectory(DirectoryDialog dialog) {
        dialog.openDirectory();
    }
}
