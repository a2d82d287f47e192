package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static obtator.jclient.ProgramUnderTest.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.NeedSslDialog;
import obtator.jconnection.ssl.CertificateDetailsPanel;
import obtator.jconnection.ssl.SslErrorDialog;
import obtator.trader.common.tag.LocalizedTag;
import stubs.GatewayStandIn;

/**
 * SSL from the started program (jclient.Launcher, under Xvfb) against the gateway stand-in, which
 * asks for SSL (NEEDSSL) and has a self-signed certificate. The Login button stops at
 * onLongUsername (ByteUtils.encrypt's key is blank), so the login starts at LoginWindow.onLogin.
 */
class LoginSslTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;
    private static LoginWindow window;

    @BeforeAll
    static void startTheProgram() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        gateway = new GatewayStandIn("alice", "secret", null, "", 60);
        gateway.needSsl = true;
        int port = gateway.listen(0);
        gateway.listenTls(0);
        window = startProgram(dir, "[Communication]\nPeer=127.0.0.1:" + port + "\n");
    }

    @AfterAll
    static void stopGateway() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }

    @Test
    void needSslExitsOrReconnectsOverTlsOnceTheCertificateIsAccepted() throws Exception {
        // Exit in the prompt ends the launcher with status 0
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ProgramUnderTest.logIn(window, "alice", "secret");
            NeedSslDialog exitPrompt = (NeedSslDialog) await(NeedSslDialog.class::isInstance);
            AbstractButton exit = (AbstractButton) visit(exitPrompt, c -> c instanceof AbstractButton && "Exit".equals(((AbstractButton) c).getText()));
            SwingUtilities.invokeLater(exit::doClick);
            for (int i = 0; i < 100 && exitStatus[0] == -1; i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);

        // the exit was stopped: Reconnect with SSL
        ProgramUnderTest.logIn(window, "alice", "secret");
        NeedSslDialog prompt = (NeedSslDialog) await(NeedSslDialog.class::isInstance);
        SwingUtilities.invokeLater(prompt.getRootPane().getDefaultButton()::doClick);

        SslErrorDialog warning = (SslErrorDialog) await(SslErrorDialog.class::isInstance);
        JTextPane viewCertificate = (JTextPane) await(c -> c instanceof JTextPane && SwingUtilities.getWindowAncestor(c) == warning);
        SwingUtilities.invokeLater(() -> viewCertificate.dispatchEvent(new MouseEvent(viewCertificate, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        Window certificate = SwingUtilities.getWindowAncestor(await(CertificateDetailsPanel.class::isInstance));
        assertTrue(((JDialog) certificate).getTitle().contains("127.0.0.1"), ((JDialog) certificate).getTitle());
        SwingUtilities.invokeAndWait(certificate::dispose);

        // the login's and the misc URL request's connections each ask once, within the 30 s
        String accept = new LocalizedTag("I_understand_the_risks_continue_login").translate();
        Component handedOver = null;
        for (int i = 0; i < 300 && handedOver == null; i++) {
            AbstractButton button = (AbstractButton) find(c -> c instanceof AbstractButton && accept.equals(((AbstractButton) c).getText()));
            if (button != null) {
                SwingUtilities.invokeAndWait(button::doClick);
            }
            handedOver = find(c -> "application.user".equals(c.getName()));
            Thread.sleep(100);
        }
        assertNotNull(handedOver, "the login over TLS did not hand over to the application");
        assertTrue(((JLabel) handedOver).getText().startsWith("Logged in: alice"), ((JLabel) handedOver).getText());
    }
}
