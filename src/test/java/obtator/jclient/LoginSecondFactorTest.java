package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static obtator.jclient.ProgramUnderTest.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jauthentication.AuthenticationDialog;
import stubs.GatewayStandIn;

/**
 * The second factor from the started program (jclient.Launcher, under Xvfb) against the gateway
 * stand-in: a temporary code (776) and a security code sent by SMS (775). The Login button stops
 * at onLongUsername (ByteUtils.encrypt's key is blank), so the login starts at LoginWindow.onLogin.
 */
class LoginSecondFactorTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;
    private static LoginWindow window;

    @BeforeAll
    static void startTheProgram() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        gateway = new GatewayStandIn("alice", "secret", "123456", "", 60);
        window = startProgram(dir, "[Communication]\nPeer=127.0.0.1:" + gateway.listen(0) + "\n");
    }

    @AfterAll
    static void stopGateway() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }

    @Test
    void aWrongTemporaryCodeFailsAndTheRightSecurityCodeLogsIn() throws Exception {
        login();
        enter(dialog("Enter temporary security code"), "654321");
        JDialog error = dialog("Login Error");
        SwingUtilities.invokeAndWait(error::dispose);

        gateway.securityCode = true;
        login();
        AuthenticationDialog sms = (AuthenticationDialog) await(AuthenticationDialog.class::isInstance);
        // the SmsCodePanel's "enter it" link shows the code fields
        JTextPane enterIt = (JTextPane) await(c -> c instanceof JTextPane && c.getMouseListeners().length > 0
                && SwingUtilities.getWindowAncestor(c) == sms);
        SwingUtilities.invokeAndWait(() -> enterIt.dispatchEvent(new MouseEvent(enterIt, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        JTextField first = (JTextField) await(c -> c instanceof JTextField && c.isShowing() && SwingUtilities.getWindowAncestor(c) == sms);
        SwingUtilities.invokeAndWait(() -> first.setText("12345"));
        enter(sms, "6");

        JLabel handedOver = (JLabel) await(c -> "application.user".equals(c.getName()));
        assertTrue(handedOver.getText().startsWith("Logged in: alice"), handedOver.getText());
    }

    private static void login() throws Exception {
        ProgramUnderTest.logIn(window, "alice", "secret");
    }

    private static JDialog dialog(String title) throws InterruptedException {
        return (JDialog) await(c -> c instanceof JDialog && title.equals(((JDialog) c).getTitle()));
    }

    /** Types the code into the dialog's enabled field and presses OK. */
    private static void enter(JDialog dialog, String code) throws Exception {
        JTextField field = (JTextField) await(c -> c instanceof JTextField && c.isEnabled() && c.isShowing()
                && ((JTextField) c).getText().isEmpty() && SwingUtilities.getWindowAncestor(c) == dialog);
        AbstractButton ok = (AbstractButton) await(c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())
                && SwingUtilities.getWindowAncestor(c) == dialog);
        SwingUtilities.invokeAndWait(() -> field.setText(code));
        SwingUtilities.invokeLater(ok::doClick);
    }
}
