/*
 * Exposes this panel's buttons, found through a ContainerButtons helper, as a ButtonProvider, so
 * that MnemonicMenu.assignMnemonics can give them mnemonics the same way it does for menu items.
 */
package obtator.jtscomponents;

import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Panel that assigns mnemonics to its children.
 */

public class MnemonicPanel extends JPanel implements ButtonProvider {
  private final ContainerButtons mnemonicHelper = new ContainerButtons(this);
  
  public MnemonicPanel(LayoutManager layout) {
    super(layout);
  }

  public MnemonicPanel() {
    super();
  }

  public void applyMnemonics() {
    // Existing mnemonics are kept, and new ones avoid them.
    MnemonicMenu.assignMnemonics(this);
  }

  @Override
  public AbstractButton getButton(int index) {
    return mnemonicHelper.getButton(index);
  }

  @Override
  public int getButtonCount() {
    return mnemonicHelper.getButtonCount();
  }
}
