package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;

/**
 * The BEE entries of a login window. Its BEE combo offers "none", the saved entries and the edit
 * entry; a chosen entry moves to the front of the saved list, and the edit entry opens this panel
 * in a dialog: the entries are listed, added through BeeEntryDialog and removed, and OK saves them
 * and fills the combo again.
 */
class SelectorPanel extends JPanel {
    private final LoginContext context;
    private final BeeUserList users = new BeeUserList();
    private final DefaultListModel<BeeUser> model = new DefaultListModel<>();
    private final JList<BeeUser> list = new JList<>(this.model);
    private JDialog dialog;
    private boolean confirmed;

    SelectorPanel(LoginContext context) {
        super(new BorderLayout());
        this.context = context;
        this.list.setCellRenderer(new NamedItemListCellRenderer(this));
        this.list.setVisibleRowCount(8);
        JButton addButton = new JButton(Messages.get("Add"));
        addButton.addActionListener(e -> this.addEntry());
        JButton removeButton = new JButton(Messages.get("Remove"));
        removeButton.addActionListener(e -> this.list.getSelectedValuesList().forEach(this.model::removeElement));
        JButton okButton = new JButton(Messages.get("OK"));
        okButton.addActionListener(e -> this.close(true));
        JButton cancelButton = new JButton(Messages.get("Cancel"));
        cancelButton.addActionListener(e -> this.close(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(addButton);
        buttons.add(removeButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        this.add(new JScrollPane(this.list), BorderLayout.CENTER);
        this.add(buttons, BorderLayout.SOUTH);
    }

    void fillComboBox() {
        this.users.fillComboBox(LoginContext.selectionComboBox(this.context));
    }

    /** Acts on the entry just chosen in the combo. */
    void update() {
        Object value = LoginContext.getSelectedValue();
        if (BeeUserList.editLabel.equals(value)) {
            // the editor opens once the combo has closed its popup
            SwingUtilities.invokeLater(() -> {
                this.edit();
                this.fillComboBox();
            });
        } else if (value instanceof String && BeeUser.isValid((String)value)) {
            this.users.moveToFront(new BeeUser((String)value));
        }
    }

    /** Shows the saved entries in a modal dialog; OK saves the edited list. */
    private void edit() {
        this.model.clear();
        this.users.getUsers().forEach(this.model::addElement);
        this.confirmed = false;
        this.dialog = new JDialog(this.context, Messages.get("Edit_BEE_Configurations"), true);
        if (JtsIniSettings.isModernTheme() && LauncherView.getRootPaneCustomizer() != null) {
            LauncherView.getRootPaneCustomizer().customize(this.dialog);
        }
        this.dialog.setContentPane(this);
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(this.context);
        this.dialog.setVisible(true);
        if (this.confirmed) {
            this.users.mergeUsers(new Vector<>(Collections.list(this.model.elements())));
        }
    }

    private void addEntry() {
        BeeEntryDialog entryDialog = new BeeEntryDialog(this.dialog, null);
        entryDialog.setVisible(true);
        String entry = BeeEntryDialog.getResult(entryDialog);
        if (entry != null && !this.model.contains(new BeeUser(entry))) {
            this.model.addElement(new BeeUser(entry));
        }
    }

    private void close(boolean ok) {
        this.confirmed = ok;
        this.dialog.dispose();
    }
}
