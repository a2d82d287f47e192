/*
 * Swing action installed on each UserActionButton: a click first disposes the button's dialog,
 * then runs the button's onUserAction.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class DialogButtonAction extends AbstractAction {
    final CompetitionDialog owner;
    final UserActionButton button;
    DialogButtonAction(UserActionButton button, String text, CompetitionDialog owner) {
        super(text);
        this.button = button;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Uses the button's owner dialog rather than this action's own owner field.
        button.owner.dispose();
        button.onUserAction();
    }
}
