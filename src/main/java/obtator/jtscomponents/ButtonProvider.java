/*
 * Gives indexed access to a sequence of buttons, counted by getButtonCount().
 */
package obtator.jtscomponents;

import javax.swing.AbstractButton;

public interface ButtonProvider {
    int getButtonCount();
    AbstractButton getButton(int index);
}
