package obtator.jtscomponents;

import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import obtator.ji18n.Messages;
import obtator.jutils.MnemonicMenuItem;
import obtator.jutils.StringUtils;
import obtator.trader.common.tag.LocalizedTag;

/**
 * Menu that can assign mnemonics to its own items.
 */

public class MnemonicMenu extends JMenu implements ButtonProvider {

  /**
   * The text is used exactly as given: it is not translated and no component name is set.
   */
  public MnemonicMenu(String text, boolean useMnemonicTag) {
      super(text);
  }

  /**
   * The text is a message key. The label shows its translation, and when StringUtils.isEnabled()
   * the untranslated key becomes the component name.
   */
  public MnemonicMenu(String text) {
    super(Messages.translate(text));
    if (StringUtils.isEnabled()) {
      setName(text);
    }
  }

  public MnemonicMenu(LocalizedTag tag) {
    super(tag.translate());
    if (StringUtils.isEnabled()) {
      setName(tag.resolveKey());
    }
  }

  @Override
  public JMenuItem add(JMenuItem menuItem) {
    return super.add(menuItem);
  }

  /**
   * Works on this menu's own items only. Submenus are reached through assignMnemonics, which calls
   * this on each one.
   */
  public void assignOwnMnemonics() {
    MnemonicMenu.assignMnemonics(this);
  }

  /**
   * Iterates through the buttons and assigns mnemonics to buttons without one.
   * Submenus first assign mnemonics to their own items.
   * A button that already has a mnemonic keeps it, unless duplicateMnemonicsOk is
   * true; then a new mnemonic is looked for as well.
   */
  public static void assignMnemonics (
    final ButtonProvider menu) {
    assignMnemonics(menu, false);
  }

  /**
   * Items get mnemonics in index order, so earlier items win contested letters. Letters are
   * compared ignoring case, so 'f' and 'F' clash. For example, "File", "Format" and "Find" get F,
   * o and i. An item with no free letter is left unchanged.
   */
  public static void assignMnemonics(
    final ButtonProvider menu, boolean duplicateMnemonicsOk) {
    int menuItemCount = menu.getButtonCount();
    UpperCaseCharSet usedChars = new UpperCaseCharSet();

    for (int i = 0; i < menuItemCount; i++) {
      AbstractButton item = menu.getButton(i);

      if (item == null) {
        continue;
      }

      // The submenu's items are handled before the submenu's own letter is chosen here. Its items
      // have their own letter set, separate from this menu's.
      if (item instanceof MnemonicMenu) {
        ((MnemonicMenu) item).assignOwnMnemonics();
      }

      int mnemonic = (char) item.getMnemonic();
      // With duplicateMnemonicsOk the existing mnemonic is not recorded as used, so the item is
      // given a new letter like any unassigned one.
      if (mnemonic != 0 && !duplicateMnemonicsOk) {
        usedChars.addIgnoreCase(new Character((char) mnemonic));
        continue;
      }

      String label = item.getText();

      // Don't know what to do, leave it alone
      if (StringUtils.isBlank(label)) {
        continue;
      }

      Character firstChar = new Character(label.charAt(0));
      Character newMnemonic = null;

      if (!usedChars.containsIgnoreCase(firstChar)) {
        newMnemonic = firstChar;
      }

      // First letter is already assigned. Look first letter of other
      // words

      if (newMnemonic == null) {
        StringTokenizer tokenizer = new StringTokenizer(label, " ");
        // The first word's leading letter was tried above. A label that is not blank has at least
        // one token.
        tokenizer.nextToken(); // already processed term 1
        while (tokenizer.hasMoreTokens()) {
          String stringToken = tokenizer.nextToken();
          Character tokenizedMnemonic = new Character(stringToken.charAt(0));

          if (!usedChars.containsIgnoreCase(tokenizedMnemonic)) {
            newMnemonic = tokenizedMnemonic;
            break;
          }
        }
      }

      // No first letter of other words is free. Look at
      // every letter in the label

      if (newMnemonic == null) {
        char period, hyphen, apostrophe;
        period = '.';
        hyphen = '-';
        apostrophe = '\'';
        // Starts at 1 because index 0 was tried first. Spaces and the punctuation below are never
        // used as mnemonics.
        for (int j = 1; j < label.length(); j++) {
          char charAtJ = label.charAt(j);
          if (charAtJ == ' ') {
            continue;
          }
          if (charAtJ == period) {
            continue;
          }
          if (charAtJ == hyphen) {
            continue;
          }
          if (charAtJ == apostrophe) {
            continue;
          }
          Character labelChar = new Character(charAtJ);

          if (!usedChars.containsIgnoreCase(labelChar)) {
            newMnemonic = labelChar;
            break;
          }
        }
      }

      if (newMnemonic != null) {
        item.setMnemonic(newMnemonic.charValue());
        // The underline position is recomputed from the label so that it matches the chosen
        // letter.
        item.setDisplayedMnemonicIndex(
          MnemonicMenuItem.mnemonicIndex(
            item.getText(), item.getDisplayedMnemonicIndex()));
        usedChars.addIgnoreCase(newMnemonic);
      }
    }

  }

  @Override
  public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) throws IllegalArgumentException {
      super.setDisplayedMnemonicIndex(MnemonicMenuItem.mnemonicIndex(getText(), displayedMnemonicIndex));
  }

  @Override
  public int getButtonCount() {
    return this.getItemCount();
  }

  @Override
  public AbstractButton getButton(int index) {
    return this.getItem(index);
  }

}
