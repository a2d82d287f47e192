package obtator.jclient;

import obtator.feature.welcome.WelcomeFeature;

/**
 * Runs after the password notice: it clears the busy state, then either starts a required prompt
 * or re-enables input.
 */
class LoginCompleteTask implements Runnable {

    final LoginStartTask parent;

    LoginCompleteTask(LoginStartTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Authenticator.setBusy(this.parent.owner, false);
        // When a required prompt is started, input is left disabled, so the prompt controls what
        // happens next.
        if (Authenticator.prompt(this.parent.owner) != null && Authenticator.prompt(this.parent.owner).isRequired()) {
            Authenticator.prompt(this.parent.owner).start(false);
        } else {
            Authenticator.view(this.parent.owner).setInputEnabled(true);
        }
        // either way the login has ended: the splash goes
        WelcomeFeature.onLoginReady();

    }
}
