package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static obtator.jclient.ProgramUnderTest.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.GatewayStandIn;

/**
 * Connectivity from the started program (jclient.Launcher, under Xvfb): the gateway stand-in stops
 * after the login and comes back on the same port; the client reconnects and logs in again with
 * its session token, and the application is handed the new session. The Login button stops at
 * onLongUsername (ByteUtils.encrypt's key is blank), so the login starts at LoginWindow.onLogin.
 */
class LoginReconnectTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;
    private static int port;
    private static LoginWindow window;

    @BeforeAll
    static void startTheProgram() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        gateway = new GatewayStandIn("alice", "secret", null, "", 60);
        port = gateway.listen(0);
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
    void theClientLogsInAgainWhenTheGatewayIsBack() throws Exception {
        ProgramUnderTest.logIn(window, "alice", "secret");
        Window first = SwingUtilities.getWindowAncestor(await(c -> "application.user".equals(c.getName())));

        gateway.close();
        Thread.sleep(1000);
        gateway.listen(port);
        Component again = await(c -> "application.user".equals(c.getName()) && SwingUtilities.getWindowAncestor(c) != first);
        assertNotNull(again);
    }
}
