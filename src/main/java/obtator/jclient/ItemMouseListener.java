/*
 * Gives a language row a hover highlight and, on click, switches the panel to that row's locale,
 * checks the row and closes the popup.
 */
package obtator.jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class ItemMouseListener extends MouseAdapter {
  final LanguageSelectorPanel owner;
  final LanguageItem item;

  ItemMouseListener(LanguageItem item, LanguageSelectorPanel owner) {
    this.item = item;
    this.owner = owner;
  }

  /**
   * Leaving restores the plain background even on the selected row, so only the check mark still
   * shows the selection.
   */
  @Override
  public void mouseExited(MouseEvent e) {
    item.setBackground(UIManager.getColor("LoginLanguageSelection.background"));
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    item.setBackground(UIManager.getColor("LoginLanguageSelectionSelected.background"));
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // selectLocale unchecks every row first, so select() has to come after it to leave this row
    // checked.
    this.item.owner.selectLocale(LanguageItem.getLocale(this.item));
    item.select();
      LanguageSelectorPanel.getPopupOf(item.owner).setVisible(false);
  }
}
