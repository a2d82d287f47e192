package obtator.jclient;

import obtator.jtscomponents.Acceptor;
import obtator.jtscomponents.NameProvider;

/**
 * Puts the chosen entry's label into the username field and then starts the owner's login, so the
 * field is already filled when onLogin runs.
 */
class LoginSuccessListener implements Acceptor {

  final LoginWindow owner;

  @Override
  public void accept(final NameProvider nw) {
    owner.getUsernameField().setText(nw.getLabel());
    owner.onLogin();
  }

  LoginSuccessListener(final LoginWindow owner) {
    this.owner = owner;
  }
}
