/*
 * SSL error dialog whose Continue action sets the login context's accepted flag, logs that choice,
 * and adds the failing certificate to SslTrustHelper's session certificates so it is remembered
 * for the session.
 */
package obtator.jconnection.ssl;

import java.awt.Window;

import obtator.jutils.Logs;

class AcceptingSslErrorDialog extends SslErrorDialog {
    final WelcomeDialogLauncher loginContext;

    AcceptingSslErrorDialog(WelcomeDialogLauncher c, Window parent, Exception exception) {
        super(parent, exception);
        this.loginContext = c;
    }

    @Override
    protected void onSecurityExceptionAccepted() {
        this.loginContext.acceptedFlag.set(true);
        Logs.logInfo("User requested to continue login after SSL verification failure.");
        SslTrustHelper.getHolder().addSessionCertificate(this.loginContext.certificateError.getCertificate());
    }
}
