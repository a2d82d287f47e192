/*
 * Shows the language popup when the language button is clicked.
 */
package obtator.jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupShowListener extends MouseAdapter {
  final LanguageSelectorPanel owner;

  PopupShowListener(LanguageSelectorPanel owner) {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
      // The offsets (0, button height) put the popup's top-left corner at the button's lower-left
      // corner; a 30-pixel-tall button places it at y=30.
      LanguageSelectorPanel.getPopupOf(owner).show(LanguageSelectorPanel.getButtonOf(owner), 0,
              LanguageSelectorPanel.getButtonOf(owner).getHeight());
    }
}
