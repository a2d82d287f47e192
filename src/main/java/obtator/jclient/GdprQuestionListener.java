/*
 * Handles the user's answer to the GDPR question: it saves the answer in the session's GDPR store,
 * hands the answer label to the launcher, clears the question kept in the ini file, and then hides
 * the GDPR area.
 */
package obtator.jclient;

import obtator.jclient.login.LoginLauncher;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.Acceptor;
import obtator.jtscomponents.NameProvider;

class GdprQuestionListener implements Acceptor {

  final LoginWindow owner;

  @Override
  public void accept(final NameProvider nw) {
    owner.loginSession.getGdprStore().saveAnswer(nw);
    LoginLauncher.storeAnswer(nw.getLabel());
    // clear the stored question
    JtsIniSettings.setValueInFile("Logon", "GDPRQuestion", "");

    owner.setGdprVisible(false);
  }

  GdprQuestionListener(final LoginWindow owner) {
    this.owner = owner;
  }
}
