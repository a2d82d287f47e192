/*
 * Builds one row of the language popup, with a flag and language name on the left and a check mark
 * on the right that shows only while the row is selected. The constructor attaches an
 * ItemMouseListener for hover and click handling, and the owning panel calls select and deselect
 * to move the check mark between rows.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import obtator.trader.common.ComponentUtils;

class LanguageItem extends JPanel {
  private final String localeName;
  private final Icon flag;
  private final Locale locale;
  /**
   * layoutItem hides it; select and deselect toggle it together with the row background.
   */
  private final JLabel checkMark;
  final LanguageSelectorPanel owner;

  public String getLocaleName() {
      return this.localeName;
  }

  public LanguageItem(LanguageSelectorPanel owner, String localeName, Icon flag, Locale locale) {
    this.owner = owner;
    this.localeName = localeName;
    this.flag = flag;
    this.locale = locale;
    this.checkMark = new JLabel((Icon) UIManager.get("ModernlanguageSelectedIcon"));
    layoutItem();
    this.addMouseListener(new ItemMouseListener(this, owner));
  }

  public void select() {
    setBackground(UIManager.getColor("LoginLanguageSelectionSelected.background"));
    this.checkMark.setVisible(true);
  }

  public void deselect() {
    setBackground(UIManager.getColor("LoginLanguageSelection.background"));
    this.checkMark.setVisible(false);
  }

  private void layoutItem() {
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setBackground(UIManager.getColor("LoginLanguageSelection.background"));
    JLabel iconLabel = new JLabel(this.flag);
    iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
    iconLabel.setOpaque(false);
    JLabel textLabel = new JLabel(this.localeName);
    textLabel.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
    textLabel.setOpaque(false);
    add(ComponentUtils.createTransparentBoxPanel(0, new Component[] { iconLabel, textLabel }), "West");
    // Right padding of one large layout unit keeps the check mark away from the popup's right
    // edge.
    this.checkMark.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.L)));
    this.checkMark.setVisible(false);
    add(this.checkMark, "East");
  }

  /**
   * Static accessor that lets listeners such as ItemMouseListener read the private locale.
   */
  static Locale getLocale(LanguageItem item) {
      return item.locale;
    }
}
