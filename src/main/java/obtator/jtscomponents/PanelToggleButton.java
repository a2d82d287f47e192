/*
 * Toggle button that belongs to a TogglePairPanel and carries an index: 4 for the first button, 2
 * for the second. The constructor tags it with client properties for the look and feel, copies the
 * hover and selected colours from UIManager and its owner, and registers it with LoginContext.
 * refreshStyle lets the owner copy those colours again.
 */
package obtator.jtscomponents;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

import obtator.jclient.LoginContext;
import obtator.jtscomponents.plaf.InsetProvider;
import obtator.jtscomponents.plaf.modern.ModernUIUtils;

class PanelToggleButton extends JToggleButton implements InsetProvider {

  final TogglePairPanel owner;

  private int index;

  public PanelToggleButton(TogglePairPanel owner, String text, int index) {
    super(text);
    this.owner = owner;
    this.index = index;
    putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
    putClientProperty("SUPPRESS_FOCUS_EFFECT", true);
    putClientProperty("ButtonStyle", ModernUIUtils.ButtonStyle.TOGGLE_BUTTON);
    // Styling runs after owner is set, because applyStyle reads the selected background from it.
    applyStyle();
    putClientProperty("extraHeight", owner.getExtraHeight());
    LoginContext.getInstance().updateComponent(this);
  }

  private void applyStyle() {
    putClientProperty("hoverOverColor", UIManager.getColor("ModernToggleButtonhoverOver.background"));
    putClientProperty(TogglePairPanel.SELECTED_BG_COLOR_KEY, owner.getSelectedBackground());
  }

  @Override
  public int getIndex() {
    return index;
  }


  /**
   * Lets TogglePairPanel re-read the colours after a look-and-feel change without exposing
   * applyStyle.
   */
  static void refreshStyle(PanelToggleButton button) {
    button.applyStyle();
  }
}
