package obtator.jclient;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Any change to the watched document, whether an insert, a removal or an attribute change, makes
 * the owner re-evaluate its store-settings state, so that state always follows the current text.
 */
class TextChangeListener implements DocumentListener {

  @Override
  public void changedUpdate(final DocumentEvent e) {
    LoginWindow.accessUpdateStoreSettingsState(owner);
  }

  @Override
  public void insertUpdate(final DocumentEvent e) {
    LoginWindow.accessUpdateStoreSettingsState(owner);
  }

  @Override
  public void removeUpdate(final DocumentEvent e) {
    LoginWindow.accessUpdateStoreSettingsState(owner);
  }

  final LoginWindow owner;

  TextChangeListener(final LoginWindow owner) {
    this.owner = owner;
  }
}
