package obtator.jclient;

import static obtator.jclient.ProgramUnderTest.awaitApplicationUser;
import static obtator.jclient.ProgramUnderTest.closeDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import obtator.feature.welcome.WelcomeSplashScreen;
import obtator.jclient.login.LoginLauncher;
import obtator.jutils.ibgzenc.EncryptedFiles;
import obtator.jutils.logging.config.LogConfig;
import stubs.GatewayStandIn;

/**
 * A login from the started program (jclient.Launcher, under Xvfb) against the gateway and download
 * stand-ins. The Login button stops at onLongUsername (ByteUtils.encrypt's key is blank), so the
 * login starts at LoginWindow.onLogin, the first step after that check. The application stand-in
 * (stubs/app) is compiled into the jar the launcher downloads.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginWindowGatewayTest {
    @TempDir
    static Path dir;

    private static GatewayStandIn gateway;
    private static int port;
    private static LoginWindow window;

    @BeforeAll
    static void startTheProgram() throws Exception {
        gateway = new GatewayStandIn("alice", "secret", null, "", 60);
        port = gateway.listen(0);
        window = ProgramUnderTest.startProgram(dir, "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + port + "\n");
    }

    @AfterAll
    static void stopStandIns() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }

    @Test
    @Order(1)
    void anEmptyUserNameIsRefusedByTheForm() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.getPasswordField().setText("secret"));
        SwingUtilities.invokeLater(() -> new LoginActionListener(window).actionPerformed(null));
        assertEquals("Enter a user name.", closeDialog(null));
    }

    @Test
    @Order(2)
    void aWrongPasswordIsRefusedWithTheBadUserMessageAndTheSplashGoes() throws Exception {
        login("alice", "wrong", true);
        ProgramUnderTest.awaitWindow(w -> w instanceof JDialog && "Login Error".equals(((JDialog) w).getTitle()));
        // without an ad the splash is as wide as its progress bar, which has moved on
        Window splash = ProgramUnderTest.awaitWindow(WelcomeSplashScreen.class::isInstance);
        JProgressBar progress = (JProgressBar) ProgramUnderTest.visit(splash, c -> c instanceof JProgressBar);
        assertTrue(progress.getValue() > 0 && splash.getWidth() > progress.getWidth(), "splash " + splash.getSize() + ", progress " + progress.getValue());
        assertEquals("Login failed - Login failed: invalid user name or password.", closeDialog("Login Error"));
        ProgramUnderTest.awaitGone(WelcomeSplashScreen.class::isInstance);
        assertTrue(window.getPasswordField().isEditable() && window.getLoginButton().isEnabled(), "the form takes no input");
    }

    @Test
    @Order(3)
    void aUserTheGatewayDoesNotKnowIsRefusedByItsErrorResponse() throws Exception {
        gateway.user = "carol"; // the settings folder keeps alice: a second name stops at the blank key
        try {
            login("alice", "secret", true);
            assertEquals("Login failed - Login failed: invalid user name or password.", closeDialog("Login Error"));
        } finally {
            gateway.user = "alice";
        }
    }

    @Test
    @Order(4)
    void paperLoginHandsOverToTheApplicationWithTheUsersDirectoryAndAnEncryptedLog() throws Exception {
        gateway.newLogKey();
        login("alice", "secret", false);
        assertEquals("Logged in: alice (paper trading)", awaitApplicationUser("alice"));
        ProgramUnderTest.awaitGone(WelcomeSplashScreen.class::isInstance);
        String ini = "";
        for (int i = 0; i < 50 && !ini.contains("tradingMode=p"); i++) {
            Thread.sleep(100); // jts.ini is written in the background
            ini = Files.readString(dir.resolve("settings/jts.ini"));
        }
        assertTrue(ini.contains("tradingMode=p"), ini);
        assertTrue(ini.contains("UserNameToDirectory="), ini);
        assertTrue(ini.contains("Peer=127.0.0.1:" + port), ini);
        // the login completed on the client side: the user's directory is there
        assertTrue(Files.isDirectory(dir.resolve("settings").resolve(LoginLauncher.hashName("alice"))));

        // the gateway's log key: the log is written encrypted too, and EncryptedFiles reads it back with the key
        LogConfig.stopEncryptedAppender();
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (Stream<Path> files = Files.list(dir.resolve("settings"))) {
            for (Path log : (Iterable<Path>) files.filter(f -> f.toString().endsWith(EncryptedFiles.FILE_EXTENSION))::iterator) {
                try (InputStream in = Files.newInputStream(log)) {
                    EncryptedFiles.decrypt(in, plain, gateway.logKey);
                }
            }
        }
        String text = plain.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Log encryption support is enabled [logKeyId: " + gateway.logKeyId + "]") && text.contains("Received NS_AUTH_START"), text);
    }

    private static void login(String user, String password, boolean live) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.getUsernameField().setText(user);
            window.getPasswordField().setText(password);
            window.getTradingModeToggle().setLiveMode(live);
            window.getLoginForm().getTradingModeCombo().setSelectedItem(live ? AbstractLoginDialog.TradingMode.LIVE : AbstractLoginDialog.TradingMode.PAPER);
            window.onLogin();
        });
    }
}
