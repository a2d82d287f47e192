package obtator.jclient;

/**
 * Scheduled callback that hides the WAN status once its task shows SUCCESS; on the null-flags path
 * any other message leaves the status in place.
 */
class WanLoginCallback implements Runnable {
    final WanLoginTask task;

    WanLoginCallback(WanLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String[] flags = LoginContext.flowFlags();
        WanLoginTask current = this.task;
        if (flags == null) {
            if (current.getMessage() != AbstractLoginDialog.WanMessage.SUCCESS) {
                return;
            }

            current = this.task;
        }

        current.hideDialog();
    }
}
