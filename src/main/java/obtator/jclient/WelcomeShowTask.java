package obtator.jclient;

import obtator.feature.welcome.WelcomeFeature;

/**
 * Finishes showing the login window, unless a required follow-up that has not yet been handled has
 * to start first.
 */
class WelcomeShowTask implements Runnable {

    final boolean visible;

    final Authenticator owner;

    WelcomeShowTask(Authenticator authenticator, boolean visible) {
        this.owner = authenticator;
        this.visible = visible;
    }

    @Override
    public void run() {
        // This branch returns early, so the view is not enabled here; the follow-up is left to
        // handle that.
        if (this.visible && Authenticator.followUp(this.owner) != null && Authenticator.followUp(this.owner).isRequired() && !Authenticator.isFollowUpHandled(this.owner)) {
            Authenticator.followUp(this.owner).start(false);
            return;
        } else {
            if (this.visible) {
                Authenticator.view(this.owner).getWindow().setVisible(true);
            }

            // The splash is dismissed even when visible is false; only the window display depends
            // on visible.
            WelcomeFeature.onLoginReady();
            Authenticator.view(this.owner).setInputEnabled(true);
        }

        Authenticator.view(this.owner).setEnabled(true);
    }
}
