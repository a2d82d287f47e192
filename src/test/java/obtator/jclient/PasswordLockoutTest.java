package obtator.jclient;

import static obtator.jclient.ProgramUnderTest.close;
import static obtator.jclient.ProgramUnderTest.closeDialog;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jauthentication.PasswordNoticeFrame;
import stubs.GatewayStandIn;

/**
 * A locked-out user from the started program: the gateway stand-in refuses it as "lockedout", the
 * password notice says so, and after it the reset-password dialog follows, as the gateway's misc URLs
 * offer a reset page. The login starts at LoginWindow.onLogin (the Login button stops at the blank key).
 */
class PasswordLockoutTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;

    @Test
    void aLockedOutUserGetsTheLockoutNoticeThenThePasswordReset() throws Exception {
        gateway = new GatewayStandIn("alice", "secret", null, "pass_reset=http://127.0.0.1:9/reset", 60);
        gateway.lockedOut = true;
        LoginWindow window = ProgramUnderTest.startProgram(dir, "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + gateway.listen(0) + "\n");
        ProgramUnderTest.logIn(window, "alice", "secret");
        String notice = close(PasswordNoticeFrame.class::isInstance);
        assertTrue(notice.contains("Your account is locked after too many failed logins."), notice);
        assertTrue(closeDialog("Reset password").contains("Reset password"));
    }

    @AfterAll
    static void stopStandIns() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }
}
