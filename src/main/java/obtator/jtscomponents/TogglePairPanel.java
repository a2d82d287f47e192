package obtator.jtscomponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import obtator.jclient.LoginContext;

/**
 * Component which provides two buttons in one instance of object of this class.
 */
public class TogglePairPanel extends JPanel {
  /**
   * Client property key that PanelToggleButton uses to store the selected background.
   */
  public static final String SELECTED_BG_COLOR_KEY = "selectedBGColor";
  
  private PanelToggleButton firstButton;
  private PanelToggleButton secondButton;
  private ButtonGroup buttonGroup;

  public JToggleButton getFirstButton() {
    return firstButton;
  }
  
  public JToggleButton getSecondButton() {
    return secondButton;
  }
  
  protected Color getSelectedBackground() {
  	return UIManager.getColor("LoginToggleButton.background");
  }
  
  /**
   * Fully transparent, alpha 0, so whatever is behind the button shows through.
   */
  protected Color getTransparentColor() {
  	return new Color(0, 0, 0, 0);
  }
  
  protected int getExtraHeight() {
    return 0;
  }
  
  protected Color getUnselectedForeground() {
    return UIManager.getColor("LoginToggleButtonunselected.foreground");
  }
  
  protected Color getSelectedForeground() {
    return UIManager.getColor("LoginToggleButtonselected.foreground");
  }

  /**
   * Constructor for TogglePairPanel class
   * Construct component with two toggle buttons each one with its own label.
   * @param firstLabel - Label of first button
   * @param secondLabel - Label of second button
   */
  public TogglePairPanel(String firstLabel, String secondLabel) {
    // 0x04 and 0x02 are returned by getIndex() for InsetProvider. The owner is still being built
    // here, so overrides of getExtraHeight or getSelectedBackground run before any subclass fields
    // are set.
    firstButton = new PanelToggleButton(this, firstLabel, 0x04);
    secondButton = new PanelToggleButton(this, secondLabel, 0x02);
    initLayout();
  }

  /**
   * @return Text of the selected toggle button
   */
  public String getSelectedText() {
    // When the session key is null, this always gives the first button's text, whatever is
    // selected.
    return IconButtonPopup.getSessionKey() == null || firstButton.isSelected()
        ? firstButton.getText() : secondButton.getText();
  }

  /**
   * @return Second button is selected
   */
  public boolean isSecondSelected() {
    return  secondButton.isSelected();
  }

  /**
   * Sets the button with the specified text as selected and ensures deselection of the other button
   * @param buttonText -> text to set the button as selected
   */
  public void selectByText(String buttonText) {
    // Any text that is not the first label selects the second button. When the session key is
    // null, the second button is always selected.
    if (IconButtonPopup.getSessionKey() != null && buttonText.equals(firstButton.getText())) {
      buttonGroup.setSelected(firstButton.getModel(), true);
      updateColors(true);
    } else {
      buttonGroup.setSelected(secondButton.getModel(), true);
      updateColors(false);      
    }
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // Swing can call setFont while the superclass constructor runs, before the buttons exist. The
    // null checks skip them then.
    if (firstButton != null) {
      if (secondButton != null) {
    
        firstButton.setFont(font);
        secondButton.setFont(font);
      }
    }
  }

  /**
   * Updates the colors of the buttons according to their selection status
   * @param isSecondSelected - if true shows the second button as selected and the first button with transparent background
   */
  public void updateColors (boolean isSecondSelected) {
    // Update colors
    if (IconButtonPopup.getSessionKey() != null) {
      // The early return leaves the first button's background transparent and the second's at the
      // selected colour. When the session key is null, only the second background is set.
      if (isSecondSelected) {
        secondButton.setBackground(getSelectedBackground()); // selected color
        secondButton.setForeground(getSelectedForeground()); // selected foreground
        firstButton.setForeground(getUnselectedForeground()); // unselected color
        firstButton.setBackground(getTransparentColor());
        return;
      }
      firstButton.setBackground(getSelectedBackground());
      firstButton.setForeground(getSelectedForeground());
      secondButton.setForeground(getUnselectedForeground());
    }
    secondButton.setBackground(getTransparentColor());
  }

  /**
   * Changes the colors according to selection status
   */
  public void onSelectedChange() {
    updateColors(isSecondSelected());
  }

  /**
   * Changes the labels on the buttons
   * @param firstLabel - new label of the first button
   * @param secondLabel - new label of the second button
   */
  public void setLabels(String firstLabel, String secondLabel) {
    firstButton.setText(firstLabel);
    secondButton.setText(secondLabel);
  }

  private void initLayout() {
    setOpaque(false);
    // One row with as many columns as buttons, so both buttons get equal width.
    setLayout(new GridLayout(1, 0));
    add(firstButton);
    add(secondButton);

    setOpaque(false);

    // Initialize the button group
    buttonGroup = new ButtonGroup();
    // The group keeps exactly one button selected once either is chosen.
    buttonGroup.add(firstButton); buttonGroup.add(secondButton);
  }

  /**
   * Attaches the runnable object to the selection change action of either toggle button
   * @param runnable
   */
  public void addSelectionListener(final Runnable runnable) {
    // If the first button is clicked (second deselected) run the runnable
    firstButton.addActionListener(e -> runnable.run());
    // If the second button is clicked (first deselected) run the runnable
    secondButton.addActionListener(e -> runnable.run());
  }

  /**
   * Re-applies the login styling and reloads UIManager colours for both buttons, so later theme
   * changes take effect.
   */
  public void dispose() {
    LoginContext.getInstance().updateComponent(firstButton);
    LoginContext.getInstance().updateComponent(secondButton);
    PanelToggleButton.refreshStyle(firstButton);
    PanelToggleButton.refreshStyle(secondButton);
  }
}
