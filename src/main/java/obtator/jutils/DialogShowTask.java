/*
 * Runnable posted by ClosableWindow.enqueue; it hands one queued request to the owner's display
 * method on the event thread.
 */
package obtator.jutils;

class DialogShowTask implements Runnable {
    final MessageDialogBuilder request;
    final ClosableWindow owner;

    DialogShowTask(ClosableWindow owner, MessageDialogBuilder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        ClosableWindow.displayRequest(this.owner, this.request);
    }
}
