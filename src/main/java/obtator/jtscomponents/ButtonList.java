/*
 * Holds an ordered, growable list of Swing buttons as a ButtonProvider. Bulk clear and enable
 * calls are handed to the static Buttons helpers, with this list passed as the provider.
 */
package obtator.jtscomponents;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

public class ButtonList implements ButtonProvider {
    private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
    public void addButton(AbstractButton button) {
        buttons.add(button);
    }
    @Override
    public AbstractButton getButton(int index) {
        // An index outside 0 to getButtonCount() minus one makes ArrayList throw
        // IndexOutOfBoundsException.
        return buttons.get(index);
    }
    @Override
    public int getButtonCount() {
        return buttons.size();
    }
    public void clear() {
        Buttons.clear(this);
    }
    public void setAllEnabled(boolean value) {
        Buttons.setAllEnabled(this, value);
    }
}
