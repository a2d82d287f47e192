package obtator.jtscomponents;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Button whose text, icon, tooltip and enabled state come from its action.
 */
public class ActionButton extends JButton {
    public ActionButton(Action action) {
        super(action);
    }
}
