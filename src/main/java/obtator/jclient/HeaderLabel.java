/*
 * Centered, bevelled JLabel that may carry a TextSource, whose getText(false) becomes the initial
 * text. Every UI install replaces the requested LabelUI with a Shaded3DLabelUI. When
 * controlFlags() is null, the label is colored from a theme-dependent UIManager key, with a
 * one-pixel border in a darker shade.
 */
package obtator.jclient;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.LabelUI;

import obtator.jsetting.JtsIniSettings;
import obtator.jtable.basic.Bevelable;
import obtator.jtable.basic.ui3d.Shaded3DLabelUI;

class HeaderLabel extends JLabel implements Bevelable {
  private TextSource data;

  public TextSource getData() {
    return data;
  }

  public HeaderLabel(TextSource data) {
    super(data.getText(false));
    this.data = data;
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * With this form data stays null, so getData returns null.
   */
  public HeaderLabel() {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  @Override
  public void setUI(LabelUI ui) {
	String[] args = LauncherView.controlFlags();
    // The passed ui is ignored. JLabel's constructor reaches setUI through updateUI, so this
    // styling applies from construction and again on each look-and-feel change.
    super.setUI(new Shaded3DLabelUI());
    Color defaultColor = UIManager.getColor(JtsIniSettings.isModernTheme()
        ? "ModernonScreenKeyboard.background" : "ListItemHeader.background");
    if (args == null) {
      if (defaultColor == null) {
        // Fallback used when the UIManager key defines no color.
        defaultColor = new Color(153, 204, 255);
      }
      setBorder(BorderFactory.createLineBorder(defaultColor.darker(), 1));
      setBackground(defaultColor);
      setForeground(UIManager.getColor("ListItemHeader.foreground"));
    }
  }

  @Override
  public boolean isBevelled() {
    return true;
  }
}
