/*
 * Runnable that forwards run to the given dialog's refresh method, so the refresh can be deferred.
 */
package obtator.jauthentication;

class DialogRefreshTask implements Runnable {

    final BaseAuthDialog dialog;

    DialogRefreshTask(BaseAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refresh();
    }
}
