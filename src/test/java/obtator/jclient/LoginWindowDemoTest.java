package obtator.jclient;

import static obtator.jclient.ProgramUnderTest.awaitApplicationUser;
import static obtator.jclient.ProgramUnderTest.closeDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.GatewayStandIn;

/**
 * "Try demo" from the started program against the gateway stand-in that takes the demo account. The
 * link fills in the demo account and submits it, which stops at the blank key (onLongUsername); the
 * login goes on from LoginWindow.onLogin.
 */
class LoginWindowDemoTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;

    @Test
    void tryDemoLogsInWithTheDemoAccount() throws Exception {
        gateway = new GatewayStandIn("alice", "secret", null, "", 60);
        gateway.demo = true;
        LoginWindow window = ProgramUnderTest.startProgram(dir, "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + gateway.listen(0) + "\n");
        SwingUtilities.invokeLater(window::onNoUsernameLoginToDemo);
        assertEquals("This user name needs a newer version.", closeDialog(null));
        SwingUtilities.invokeAndWait(window::onLogin);
        assertEquals("Logged in: demo (live trading)", awaitApplicationUser("demo"));
    }

    @AfterAll
    static void stopStandIns() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }
}
