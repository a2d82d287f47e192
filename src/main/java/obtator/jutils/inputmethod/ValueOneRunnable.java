/*
 * When run, sets the owner's option pane value to 1999, then passes a do-nothing NoOpRunnable to
 * AuthDialogs.invokeOnWindows with the current window.
 */
package obtator.jutils.inputmethod;

import obtator.jauthentication.AuthDialogs;

class ValueOneRunnable implements Runnable {
    final AuthOptionPaneUI owner;

    ValueOneRunnable(AuthOptionPaneUI _this) {
        owner = _this;
    }

    public void run() {
        AuthOptionPaneUI.optionPaneOf(owner).setValue(1999);
        AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), new NoOpRunnable(this));
    }
}
