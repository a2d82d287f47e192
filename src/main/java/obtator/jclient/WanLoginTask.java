package obtator.jclient;

import java.awt.event.MouseAdapter;

import obtator.jconnection.ServerEndpoint;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jutils.thread.Task;
import obtator.trader.common.url.MiscUrl;
import obtator.trader.common.url.MiscUrlsConnection;

/**
 * Runs one WAN reachability check for the login dialog: the constructor shows "checking" and
 * starts a MiscUrl request with this object as its Runnable, and run reads the outcome. Success
 * shows SUCCESS and schedules WanLoginCallback to hide the status, while failure shows FAILURE and
 * adds a hover listener. The ready flag follows the message, and every change calls
 * loginContext.updateLoginState, so the dialog's login state follows the check. Older checks
 * ignore their results once a newer task becomes the active check.
 */
class WanLoginTask implements Runnable {
    private MouseAdapter hoverListener;
    private boolean ready;
    private AbstractLoginDialog.WanMessage message;
    private Task timeoutTask;
    final LoginContext loginContext;

    boolean isReady() {
        return this.ready;
    }

    WanLoginTask(LoginContext loginContext) {
        this.loginContext = loginContext;
        // The message is set before the label is made visible, so the first thing shown is the
        // "checking" text.
        this.showMessage(AbstractLoginDialog.WanMessage.CHECKING);
        LoginContext.wanStatusLabel(loginContext).setVisible(true);
        LoginContext.prepareWanCheck(loginContext);
        // Saved settings and pending requests are cleared first, so a result left from an earlier
        // check cannot be mistaken for this one.
        MiscUrl.consumeSavedSettings();
        MiscUrl.cancelPending();

        // Falls back to the first default connection when the combo has no selection.
        ServerEndpoint connection = (ServerEndpoint) LoginContext.connectionCombo(loginContext).getSelectedItem();
        if (connection == null) {
            connection = TwsLoginSettings.DEFAULT_CONNECTIONS.get(0);
        }

        MiscUrl.performRequest(this, new MiscUrlsConnection(connection), null);
    }

    /**
     * Leaves without effect when another check has become active or the status label has been
     * hidden.
     */
    @Override
    public void run() {
        String[] flags = LoginContext.flowFlags();
        WanLoginTask current = LoginContext.activeWanCheck(this.loginContext);
        if (flags == null) {
            if (current != this) {
                return;
            }

            current = this;
        }

        boolean result = LoginContext.wanStatusLabel(current.loginContext).isVisible();
        if (flags == null) {
            if (!result) {
                return;
            }

            // The result is whether the request left saved settings behind, which counts as WAN
            // success.
            result = MiscUrl.consumeSavedSettings();
        }

        if (flags == null) {
            if (result) {
                this.showMessage(AbstractLoginDialog.WanMessage.SUCCESS);
                // Repeats every 3000; the first run after success hides the label and cancels this
                // timer through hideDialog.
                this.timeoutTask = Task.submitRepeating(3000, new WanLoginCallback(this));
                if (flags == null) {
                    return;
                }
            }

            // Reached only on failure, since the success branch returns on the null-flags path.
            this.showMessage(AbstractLoginDialog.WanMessage.FAILURE);
        }

        // The hover listener is attached only on the failure path; showMessage and clearListener
        // remove it again.
        LoginContext.wanStatusLabel(this.loginContext).addMouseListener(this.hoverListener = new WanLabelMouseListener(this));
    }

    /**
     * After a failure, the connection checkbox is unchecked, the combo is disabled, focus moves to
     * the checkbox, and the task is marked ready, so login can go on without the WAN route.
     */
    void onFinished() {
        LoginContext.wanStatusLabel(this.loginContext).removeMouseListener(this.hoverListener);
        String[] flags = LoginContext.flowFlags();
        WanLoginTask target = this;
        if (flags == null) {
            if (target.message == AbstractLoginDialog.WanMessage.FAILURE) {
                LoginContext.connectionCheckBox(this.loginContext).setSelected(false);
                LoginContext.connectionCombo(this.loginContext).setEnabled(false);
                LoginContext.connectionCheckBox(this.loginContext).requestFocus();
                this.setReady(true);
            }

            target = this;
        }

        target.hideDialog();
    }

    private void showMessage(AbstractLoginDialog.WanMessage newMessage) {
        // Removes the old hover listener and timer before the message changes, so neither can act
        // on the new state.
        this.clearListener();
        this.message = newMessage;
        LoginContext.wanStatusLabel(this.loginContext).setText(newMessage.message());
        LoginContext.wanStatusLabel(this.loginContext).setToolTipText(newMessage.tooltip());
        LoginContext.wanStatusPanel(this.loginContext).refresh();
        LoginContext.wanStatusLabel(this.loginContext).setIcon(newMessage.icon());
        // Ready is true only for SUCCESS, so CHECKING and FAILURE both hold login back until
        // onFinished.
        this.setReady(newMessage == AbstractLoginDialog.WanMessage.SUCCESS);
    }

    private void setReady(boolean ready) {
        this.ready = ready;
        this.loginContext.updateLoginState();
    }

    /**
     * Hides the label and cancels any pending callback timer, and clears it so a later cancel has
     * nothing left to act on.
     */
    void hideDialog() {
        LoginContext.wanStatusLabel(this.loginContext).setVisible(false);
        Task.cancelTask(this.timeoutTask);
        this.timeoutTask = null;
    }

    void clearListener() {
        LoginContext.wanStatusLabel(this.loginContext).removeMouseListener(this.hoverListener);
        this.hoverListener = null;
        Task.cancelTask(this.timeoutTask);
        this.timeoutTask = null;
    }

    AbstractLoginDialog.WanMessage getMessage() {
        return this.message;
    }
}
