package obtator.jclient;

import javax.swing.Icon;

import obtator.feature.welcome.WelcomeFeature;
import obtator.jconnection.MessageBoxUtil;
import obtator.ji18n.Messages;
import obtator.jutils.StringUtils;

/**
 * Reports a failed login to the user and returns the login form to an editable state.
 */
class LoginErrorTask implements Runnable {

    final Authenticator owner;

    final String message;

    final Integer errorCode;

    final Icon icon;

    LoginErrorTask(Authenticator authenticator, String message, Integer errorCode, Icon icon) {
        this.owner = authenticator;
        this.message = message;
        this.errorCode = errorCode;
        this.icon = icon;
    }

    @Override
    public void run() {
        // A suppressed message skips only the dialog; the reset steps below still run.
        if (!MessageBoxUtil.isSuppressed(this.message)) {
            // An HTML message is passed through the formatter, while plain text is prefixed with
            // the localized failure text: "bad password" becomes "<Login_failed> - bad password".
            String text = this.message.startsWith("<html>") ? StringUtils.formatHtml(this.message) : Messages.get("Login_failed") + " - " + this.message;

            String title = Messages.get("Login_Error");
            // A null error code is shown as 0.
            int code = this.errorCode == null ? 0 : this.errorCode;
            Authenticator.showError(this.owner, Authenticator.view(this.owner).getWindow(), text, title, code, this.icon);
        }

        Authenticator.setBusy(this.owner, false);
        Authenticator.view(this.owner).setInputEnabled(true);
        Authenticator.view(this.owner).setEnabled(true);
        // Focus goes to the password field, which is the field usually retyped after a failure.
        Authenticator.view(this.owner).getPasswordField().requestFocus();
        // the form takes input again: the splash goes
        WelcomeFeature.onLoginReady();
    }
}
