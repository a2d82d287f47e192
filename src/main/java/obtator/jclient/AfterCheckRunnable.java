/*
 * Runs the held task later, unless a password-reset URL is configured; in that case it starts the
 * password reset instead and the task is not run.
 */
package obtator.jclient;

import obtator.jutils.Logs;
import obtator.trader.common.url.MiscUrl;

class AfterCheckRunnable implements Runnable {

    final InvokeLaterRunnable parent;

    AfterCheckRunnable(InvokeLaterRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!MiscUrl.PASS_RESET_AUTO.hasUrl()) {
            Logs.invokeLater(this.parent.task);
        } else {
            Authenticator.startPasswordReset(this.parent.owner);
        }
    }
}
