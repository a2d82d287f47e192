/*
 * Receives progress and outcome callbacks from the authentication protocol for one
 * AuthenticationHandler, reaching its protocol, dispatcher, callback and login session through
 * that class's static accessors. Once the protocol reports finished, a successful run stores the
 * session token and pc and then either signals completion or, when a method selection is required
 * and none is saved, reopens the selection flow; an unsuccessful run resets the session. The
 * selection flow dismisses the progress display, defers to the Swing event thread, shows a
 * credential prompt, and then starts a read-only login, restarts protocol authentication with this
 * object as the callback, or aborts. abort and failAuthentication reset the session before
 * notifying the dispatcher.
 */
package obtator.jauthentication;

import javax.swing.SwingUtilities;

import obtator.jclient.readonly.ReadOnlyLogin;
import obtator.jsetting.CredentialSettings;

class AuthCompletionHandler implements AuthCallback {
    /**
     * Owning handler; every method reads or changes its shared protocol, dispatcher and session
     * state, so all instances built on one handler act on the same login.
     */
    final AuthenticationHandler manager;

    AuthCompletionHandler(AuthenticationHandler manager) {
        this.manager = manager;
    }

    @Override // obtator.jauthentication.AuthCallback
    public void handleResponse(int authMode, ProtocolMessage message) {
        // A null message skips forwarding but still falls through to the finish check below.
        if (message != null) {
            AuthenticationHandler.forwardXYZMessage(this.manager, authMode, message);
            // Messages with status 772 or 781 are forwarded but not passed on to
            // handleResponseStatus.
            if (message.status != 772 && message.status != 781) {
                AuthenticationHandler.dispatcherOf(this.manager).handleResponseStatus();
            }
        }
        // Intermediate responses stop here, so completion handling runs only after the protocol
        // reports finished.
        if (!AuthenticationHandler.protocolOf(this.manager).isFinished()) {
            return;
        }
        AuthenticationHandler.getLogger().info("Authentication completed.");
        if (AuthenticationHandler.protocolOf(this.manager).isAuthenticated()) {
            this.manager.updateSessionToken(AuthenticationHandler.protocolOf(this.manager).getSessionToken());
            this.manager.setPc(AuthenticationHandler.protocolOf(this.manager).getPc());
            // A required selection with nothing saved in settings reopens the prompt instead of
            // completing, so onAuthenticationCompleted is not called on this path yet.
            if (AuthenticationHandler.protocolOf(this.manager).isAuthSelectionRequired()
                    && !AuthenticationHandler.dispatcherOf(this.manager).getAuthSettings().isAuthSelected()) {
                finishAuthentication(authMode);
                return;
            }
            AuthenticationHandler.callbackOf(this.manager).onAuthenticationCompleted();
            return;
        }
        // Finishing without authentication clears the token and pc through resetSession.
        resetSession();
    }

    @Override // obtator.jauthentication.AuthCallback
    public void abort() {
        resetSession();
        AuthenticationHandler.dispatcherOf(this.manager).onAuthenticationAborted();
    }

    @Override // obtator.jauthentication.AuthCallback
    public void retry(int authMode) {
        finishAuthentication(authMode);
    }

    /**
     * Called from retry and from handleResponse; invokeLater queues the prompt on the Swing event
     * thread after the current event, so callers on any thread can use it.
     */
    public void finishAuthentication(int authMode) {
        AuthenticationHandler.callbackOf(this.manager).getProgressDisplay().dismiss();
        SwingUtilities.invokeLater(() -> {
            runOnWorker(authMode);
        });
    }

    /**
     * Shared by abort, failAuthentication and an unauthenticated finish; it still calls
     * onAuthenticationCompleted, so completion listeners also run after a failure.
     */
    private void resetSession() {
        this.manager.updateSessionToken(null);
        this.manager.setPc(null);
        AuthenticationHandler.dispatcherOf(this.manager).onSessionReset();
        AuthenticationHandler.callbackOf(this.manager).onAuthenticationCompleted();
    }

    /**
     * Cleared before each new attempt started from the prompt, covering both the read-only and the
     * credential path.
     */
    private void disableSessionFlags() {
        AuthenticationHandler.protocolOf(this.manager).setResumeEnabled(false);
        AuthenticationHandler.protocolOf(this.manager).setRetryEnabled(false);
    }

    @Override // obtator.jauthentication.AuthCallback
    public void setLoginState(int connectionState) {
        AuthenticationHandler.dispatcherOf(this.manager).setLoginState(connectionState);
    }

    /** 777/6 NEEDSSL: the connection asks the user to log in again over SSL. */
    @Override // obtator.jauthentication.AuthCallback
    public void onSslRequired(int authMode) {
        AuthenticationHandler.dispatcherOf(this.manager).onNeedSsl(authMode, AuthenticationHandler.callbackOf(this.manager).getProgressDisplay());
    }

    @Override // obtator.jauthentication.AuthCallback
    public void handleError(int errorCode) {
        AuthenticationHandler.dispatcherOf(this.manager).handleError(errorCode);
    }

    @Override // obtator.jauthentication.AuthCallback
    public void failAuthentication(int authMode, String updateStatus) {
        resetSession();
        AuthenticationHandler.dispatcherOf(this.manager).onAuthenticationFailed(authMode, updateStatus);
    }

    /**
     * Exceptions thrown while scheduling or running the prompt are only logged, so the session
     * stays in whatever state it was in.
     */
    private void runOnWorker(int loginType) {
        try {
            Runnable popupResult = () -> {
                doAuthenticate(loginType);
            };
            AuthDialogs.invokeOnWindows(AuthDialogs.getCurrentWindow(), popupResult);
        } catch (Exception e) {
            AuthenticationHandler.getLogger().catching(e);
        }
    }

    private void doAuthenticate(int loginType) {
        PublishCredentials bundle = CredentialSettings.loadCredentials(AuthenticationHandler.loginSessionOf(this.manager).getSettings());
        DialogBuilder dialog = new DialogBuilder().setWithHelp(ReadOnlyLogin.getReadOnlyOption(AuthenticationHandler.dispatcherOf(this.manager))).setCloseable(false).setItems(AuthenticationHandler.protocolOf(this.manager).getAuthOptions()).setSelectedItem(bundle == null ? null : bundle.getAuthMethod()).setCompact(false);
        CredentialPrompt dialogOut = CredentialPrompt.show(AuthDialogs.getCurrentWindow(), dialog);
        AuthDialogResult dialogResult = dialogOut.getResult();
        PublishCredentials nextCreds = dialogOut.getSelectedCredentials();
        boolean readOnlySelected;
        // A close by the user aborts, while a close by the system only logs and leaves the session
        // untouched, with no abort reported.
        if (dialogResult.isClosed()) {
            if (!dialogResult.isClosedBySystem()) {
                abort();
                return;
            }
            AuthenticationHandler.getLogger().info("BaseAuthenticationHandler: System dismissed SelectAuthDialog without action.");
            return;
        }
        readOnlySelected = dialogResult.isReadOnlySelected();
        // Read-only is checked before credentials, so it wins even when credentials were also
        // selected.
        if (readOnlySelected) {
            disableSessionFlags();
            ReadOnlyLogin.start(AuthenticationHandler.dispatcherOf(this.manager), AuthenticationHandler.protocolOf(this.manager),
                    AuthenticationHandler.xyzListenerOf(this.manager), AuthenticationHandler.callbackOf(this.manager).getProgressDisplay(), loginType);
            return;
        }
        if (nextCreds != null) {
            // Credentials are saved before the attempt, so the next prompt preselects this method
            // even if authenticate throws.
            CredentialSettings.saveCredentials(AuthenticationHandler.loginSessionOf(this.manager).getSettings(), nextCreds);
            AuthenticationHandler.protocolOf(this.manager).setAuthMethod(nextCreds.getAuthMethod());
            AuthenticationHandler.protocolOf(this.manager).setDeviceName(nextCreds.getDeviceName());
            AuthenticationHandler.protocolOf(this.manager).setDeviceId(nextCreds.getDeviceId());
            disableSessionFlags();
            try {
                // Passing this as the callback routes the new attempt's responses back into
                // handleResponse; a thrown exception aborts instead.
                AuthenticationHandler.protocolOf(this.manager).authenticate(loginType, this, AuthenticationHandler.callbackOf(this.manager).getProgressDisplay(), AuthenticationHandler.dispatcherOf(this.manager));
                return;
            } catch (Exception e) {
                abort();
                AuthenticationHandler.getLogger().catching(e);
                return;
            }
        }
        // Reached when the prompt was neither closed nor read-only but gave no credentials.
        abort();
        AuthenticationHandler.getLogger().info("BaseAuthenticationHandler: No selection in SelectAuthDialog, aborting login.");
    }
}
