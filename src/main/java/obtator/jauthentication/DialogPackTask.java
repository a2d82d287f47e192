/*
 * Runnable that packs a dialog, centres it on screen and brings it to the front; packing first
 * lets the centring use the final size.
 */
package obtator.jauthentication;

import obtator.jutils.StringUtils;

class DialogPackTask implements Runnable {

    final BaseAuthDialog dialog;

    DialogPackTask(BaseAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.pack();
        StringUtils.centerOnScreen(dialog);
        dialog.toFront();
    }
}
