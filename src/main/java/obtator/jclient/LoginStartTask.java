package obtator.jclient;

import obtator.jauthentication.PasswordNoticeFrame;

/**
 * Shows the password notice on the login window and passes a LoginCompleteTask to run as its
 * callback.
 */
class LoginStartTask implements Runnable {

    final Authenticator owner;

    LoginStartTask(Authenticator authenticator) {
        this.owner = authenticator;
    }

    @Override
    public void run() {
        PasswordNoticeFrame.showLaterWithCallback(Authenticator.view(this.owner).getWindow(), new LoginCompleteTask(this));
    }
}
