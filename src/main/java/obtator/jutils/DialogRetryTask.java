/*
 * Delayed step of ClosableWindow.display. It prepares the owner's dialog with
 * StringUtils.prepareWindow and then shows it through finishRequest, reading the dialog when it
 * runs rather than when it was scheduled.
 */
package obtator.jutils;

class DialogRetryTask implements Runnable {
    final MessageDialogBuilder request;
    final ClosableWindow owner;

    DialogRetryTask(ClosableWindow owner, MessageDialogBuilder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        StringUtils.prepareWindow(ClosableWindow.getDialog(this.owner));
        ClosableWindow.finishRequest(this.owner, this.request);
    }
}
