package obtator.jclient;

import static obtator.jclient.ProgramUnderTest.awaitWindow;
import static obtator.jclient.ProgramUnderTest.close;
import static obtator.jclient.ProgramUnderTest.closeDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.feature.welcome.WelcomeSplashScreen;
import obtator.jauthentication.PasswordNoticeFrame;
import stubs.GatewayStandIn;

/**
 * A locked-out user from the started program: the gateway stand-in refuses it as "lockedout", the
 * password notice says so, and after it the reset-password dialog follows, as the gateway's misc URLs
 * offer a reset page; a click on its link opens that page in the browser jts.ini names (a script that notes
 * the address). After it the splash is gone and the form takes a new try. The login starts at
 * LoginWindow.onLogin (the Login button stops at the blank key).
 */
class PasswordLockoutTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;

    @Test
    void aLockedOutUserGetsTheLockoutNoticeThenThePasswordReset() throws Exception {
        gateway = new GatewayStandIn("alice", "secret", null, "pass_reset=http://127.0.0.1:9/reset", 60);
        gateway.lockedOut = true;
        Path opened = dir.resolve("opened");
        Path browser = Files.writeString(dir.resolve("browser.sh"), "#!/bin/sh\necho \"$1\" > $0.part && mv $0.part " + opened + "\n");
        browser.toFile().setExecutable(true);
        LoginWindow window = ProgramUnderTest.startProgram(dir, "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + gateway.listen(0)
                + "\n[browser]\nlinux_browser=" + browser + "\n");
        ProgramUnderTest.logIn(window, "alice", "secret");
        String notice = close(PasswordNoticeFrame.class::isInstance);
        assertTrue(notice.contains("Your account is locked after too many failed logins."), notice);

        // a click on the dialog's link
        JDialog reset = (JDialog) awaitWindow(w -> w instanceof JDialog && "Login failed".equals(((JDialog) w).getTitle()));
        JTextPane text = (JTextPane) ProgramUnderTest.visit(reset, JTextPane.class::isInstance);
        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle2D link = text.modelToView2D(text.getText(0, text.getDocument().getLength()).indexOf("Reset") + 1);
                text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        (int) link.getCenterX(), (int) link.getCenterY(), 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        for (int i = 0; i < 100 && !Files.exists(opened); i++) {
            Thread.sleep(100);
        }
        assertEquals("http://127.0.0.1:9/reset", Files.readString(opened).trim());
        assertTrue(closeDialog("Login failed").contains("Reset password"));

        // the login has ended: the splash goes, the form takes a new try and it reaches the gateway again
        ProgramUnderTest.awaitGone(WelcomeSplashScreen.class::isInstance);
        assertTrue(window.getPasswordField().isEnabled() && window.getLoginButton().isEnabled(), "the form takes no input");
        ProgramUnderTest.logIn(window, "alice", "secret");
        assertTrue(close(PasswordNoticeFrame.class::isInstance).contains("Your account is locked"));
    }

    @AfterAll
    static void stopStandIns() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }
}
