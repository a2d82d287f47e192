/*
 * On an action, sets the value of the owner's option pane (from optionPaneFor) to 2199, then
 * passes a do-nothing NoOpTask to AuthDialogs.invokeOnWindows with the current window.
 */
package obtator.jutils.inputmethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jauthentication.AuthDialogs;

class ValueTwoActionListener implements ActionListener {
    final AuthOptionPaneUI owner;

    ValueTwoActionListener(AuthOptionPaneUI _this) {
        owner = _this;
    }

    public void actionPerformed(ActionEvent e) {
        AuthOptionPaneUI.optionPaneFor(owner).setValue(2199);
        AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), new NoOpTask(this));
    }
}
