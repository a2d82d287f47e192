package obtator.jclient;

import java.awt.Window;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import obtator.jclient.login.TwsLoginSettings;

/**
 * Operations the login flow needs from a login dialog, from field access and input validation to
 * input state, async work and success handling.
 */
public interface LoginDialogView {
    TwsLoginSettings getLoginSession();

    void clearFields();

    void setInputEnabled(boolean inputEnabled);

    void setEnabled(boolean enabled);

    JPasswordField getPasswordField();

    Window getWindow();

    JTextField getUsernameField();

    boolean isValidInput();

    void submit();

    void setStatusMessage(String message);

    void runAsync(Runnable task);

    void onLoginSuccess();

    void reset();
}
