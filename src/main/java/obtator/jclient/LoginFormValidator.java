package obtator.jclient;

import obtator.jtscomponents.NameProvider;
import obtator.jtscomponents.Acceptor;

/**
 * Drops a saved user name the user removed from the drop-down of the user name field, and shows
 * the fields again for the list that is left.
 */
class LoginFormValidator implements Acceptor {
    final LoginWindow owner;

    LoginFormValidator(LoginWindow owner) {
        this.owner = owner;
    }

    @Override
    public void accept(NameProvider entry) {
        LoginDialogPanel.accessLoginModel(this.owner.getLoginForm()).removeComponent(entry);
        this.owner.getLoginForm().updateFieldStates();
    }
}
