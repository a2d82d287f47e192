package obtator.jclient;

/**
 * Shows a given status message in the authenticator's view when run, usually as a deferred task.
 */
class StatusSetTask implements Runnable {

    final String text;

    final Authenticator owner;

    StatusSetTask(Authenticator authenticator, String text) {
        this.owner = authenticator;
        this.text = text;
    }

    @Override
    public void run() {
        Authenticator.view(this.owner).setStatusMessage(this.text);
    }
}
