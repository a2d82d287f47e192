/*
 * Modal dialog that asks for a username and an id. On a valid OK it stores them joined as
 * username@id in result, which the caller reads through the static getResult once the dialog
 * closes; Cancel leaves result null. The package-private constructor taking a DialogAccessTag
 * creates the labels, fields and buttons. When LauncherView.controlFlags() returns null, it also
 * titles, lays out, packs and centers the dialog over its parent. On that path validation rejects
 * any '@', so a stored result holds exactly one '@'.
 */
package obtator.jclient;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;

final class BeeEntryDialog extends JDialog {
  private final JLabel topLineLabel
      = new JLabel(Messages.get("Add_BEE_Entry_top_line"));
  private final JLabel usernameLabel;
  private final JLabel idLabel;
  private final JTextField usernameField;
  private final JTextField idField;
  private final JButton okButton;
  private final JButton cancelButton;
  private String result;

  private BeeEntryDialog(JDialog parent) {
	// Modal, so the caller's setVisible(true) blocks until onOk or onCancel disposes the dialog;
	// the real title is set below.
	super(parent, "", true);
	String[] args = LauncherView.controlFlags();

    usernameLabel = new JLabel(Messages.get("BEE_Username"));
    idLabel = new JLabel(Messages.get("BEE_Id"));
    usernameField = new JTextField(12);
    idField = new JTextField(12);
    okButton = new JButton(Messages.get("OK"));
    cancelButton = new JButton(Messages.get("Cancel"));

    if (args == null) {
      // The root pane customizer is applied only under the modern theme and only when one is
      // registered.
      if (JtsIniSettings.isModernTheme())
        if (LauncherView.getRootPaneCustomizer() != null)
          LauncherView.getRootPaneCustomizer().customize(this);
      setTitle(Messages.get("Add_BEE_Entry"));
      init();
      pack();
      setLocationRelativeTo(parent);
    }
  }

  private void init() {
    addListeners();
    layoutComponents((JPanel) getContentPane());
  }

  private void addListeners() {
    okButton.addActionListener(this::onOk);
    cancelButton.addActionListener(this::onCancel);
  }

  // Both fields must be filled and neither may contain "@"
  private boolean isValidEntry(String username, String id) {
	String[] args = LauncherView.controlFlags();
    boolean valid = false;
    if (args != null)
      return StringUtils.isEmpty(username);
    if (!StringUtils.isEmpty(username)) {
      if (!StringUtils.isEmpty(id)) {
        // Example: 'ann' and '42' pass; 'ann@x' with '42' fails on the username, and 'ann' with
        // '4@2' fails on the id. A blank field fails before any '@' test.
        boolean containsAt = username.indexOf("@") > -1;
        if (!containsAt) {
          containsAt = id.indexOf("@") > -1;
          valid = !containsAt;
        }
      }
    }
    return valid;
  }

  private void layoutComponents(JPanel container) {
    container.setLayout(new GridBagLayout());
    GridBagConstraints topC = new GridBagConstraints();
    topC.gridwidth = GridBagConstraints.REMAINDER;
    topC.weightx = 1;
    topC.anchor = GridBagConstraints.WEST;
    topC.insets = new Insets(10, 10, 10, 15);
    GridBagConstraints labelC = new GridBagConstraints();
    labelC.anchor = GridBagConstraints.WEST;
    labelC.insets = new Insets(5, 10, 5, 10);
    GridBagConstraints textFieldC = new GridBagConstraints();
    textFieldC.gridwidth = GridBagConstraints.REMAINDER;
    textFieldC.weightx = 1;
    textFieldC.fill = GridBagConstraints.HORIZONTAL;
    textFieldC.anchor = GridBagConstraints.CENTER;
    textFieldC.insets = new Insets(5, 10, 5, 15);
    GridBagConstraints bottomC = new GridBagConstraints();
    bottomC.gridwidth = GridBagConstraints.REMAINDER;
    bottomC.weightx = 1;
    bottomC.anchor = GridBagConstraints.EAST;
    bottomC.insets = new Insets(5, 10, 10, 15);

    container.add(topLineLabel, topC);
    container.add(usernameLabel, labelC);
    container.add(usernameField, textFieldC);
    container.add(idLabel, labelC);
    container.add(idField, textFieldC);
    // The filler panel gets weighty 1 and fills both ways, so extra height on resize goes to it
    // and not between the fields. The button row stays pinned below it.
    textFieldC.weighty = 1;
    textFieldC.insets = new Insets(0, 0, 0, 0);
    textFieldC.fill = GridBagConstraints.BOTH;
    container.add(new JPanel(), textFieldC);
    container.add(createButtonPanel(), bottomC);
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    panel.add(okButton);
    panel.add(cancelButton);
    return panel;
  }

  /**
   * Hiding and then disposing ends the modal wait, so control returns to whoever opened the
   * dialog.
   */
  private void close() {
    setVisible(false);
    dispose();
  }

  private void onCancel(ActionEvent evt) {
    // Cancel therefore always reports null through getResult.
    result = null;
    close();
  }

  private void onOk(ActionEvent evt) {
	String[] args = LauncherView.controlFlags();
    // Both inputs are trimmed first, so surrounding spaces are neither stored nor counted as
    // content.
    String username = usernameField.getText().trim();
    String id = idField.getText().trim();
    boolean valid = isValidEntry(username, id);
    if (args == null) {
      if (!valid) {
        // On invalid input a message is shown and the dialog stays open for correction; result is
        // untouched.
        JOptionPane.showMessageDialog(this,
            Messages.get("Enter_valid_text_both_BEE_fields"));
        return;
      }
      // Example: username 'ann' and id '42' give 'ann@42'.
      result = username + "@" + id;
      close();
    }
  }

  /**
   * The DialogAccessTag argument is not used; it only selects this constructor.
   */
  BeeEntryDialog(JDialog parent, DialogAccessTag tag) {
    this(parent);
  }

  /**
   * Returns null until a valid OK has been accepted, and after Cancel.
   */
  static String getResult(BeeEntryDialog dialog) {
    return dialog.result;
  }
}
