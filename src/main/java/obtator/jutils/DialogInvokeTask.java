/*
 * Carries a parent, message and message type so that DialogUtils.showMessageSafely can run
 * DialogUtils.showDialog on the event thread through invokeAndWait.
 */
package obtator.jutils;

import java.awt.Component;

final class DialogInvokeTask implements Runnable {
    final Component parent;
    final String message;
    final int messageType;

    DialogInvokeTask(Component parent, String message, int messageType) {
        this.parent = parent;
        this.message = message;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        DialogUtils.showDialog(this.parent, this.message, this.messageType);
    }
}
