package obtator.autorestart;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jauthentication.AuthListener;
import obtator.jauthentication.TokenType;
import obtator.jclient.LoginWindow;
import obtator.jclient.ReadOnlyAppController;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;

class AutoRestartTest {
    @TempDir
    static Path home;

    @TempDir
    Path dir;

    @BeforeAll
    static void homeInTempDir() {
        // the hardware id file (in the TST session token) goes to the home directory
        System.setProperty("user.home", home.toString());
    }

    @BeforeEach
    void useTempSettingsDir() {
        TwsLoginSettings store = new TwsLoginSettings();
        store.setJtsDirectory(dir.toString());
        AppSettings.setStore(store);
    }

    @Test
    void dailyRestartIsAPerUserSettingInJtsIni() throws Exception {
        // no jts.ini yet: counts as enabled
        assertTrue(AutoRestart.isEnabledForUser("alice"));

        new JtsIniSettings().touchFile(JtsIniSettings.getDefaultIniPath());
        assertFalse(AutoRestart.isEnabledForUser("alice"));

        JtsIniSettings.setAutoRestartFor("alice", true);
        for (int i = 0; i < 50 && !AutoRestart.isEnabledForUser("alice"); i++) {
            Thread.sleep(100);
        }
        assertTrue(AutoRestart.isEnabledForUser("alice"));
        assertFalse(AutoRestart.isEnabledForUser("bob"));
    }

    @Test
    void theDailyRestartWritesTheAutorestartFileAndTheNextStartReadsItBack() throws Exception {
        Files.writeString(dir.resolve("jts.ini"), "[Communication]\nPeer=127.0.0.1:4181\n[Logon]\nmodern_ui=false\ntradingMode=p\n");
        // Locale= keeps the language list (locales.jar) on this machine, where no jar server runs
        LoginLauncher.parseArguments(new String[] {dir.toString(), "Locale=http://127.0.0.1:1"});
        TwsLoginSettings settings = LoginLauncher.getSession().getContextInfo();
        LoginSession alice = new LoginSession("alice", "secret", null, null);
        LoginLauncher.prepareUserDirectories(alice);
        JtsIniSettings.setAutoRestartFor("alice", true);
        for (int i = 0; i < 50 && !AutoRestart.isEnabledForUser("alice"); i++) {
            Thread.sleep(100);
        }
        System.setProperty("restart", "true"); // the installed launcher can restart
        alice.setSessionInfo(new AuthListener(BigInteger.valueOf(0x1234567), TokenType.SOFT));

        // the final disconnect of a user with the daily restart on: DummyAutoUpdateService exits with 0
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
            SwingUtilities.invokeAndWait(() -> {
                try {
                    new ReadOnlyAppController(new LoginWindow(settings, alice), alice).handleFinalDisconnect(true);
                } catch (SecurityException exited) {
                }
            });
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
        String userDir = LoginLauncher.hashName("alice");
        assertTrue(Files.size(dir.resolve(userDir).resolve("autorestart")) > 64);

        // the relaunch names the user's directory; the start reads the file back for the login
        System.setProperty("restart", userDir);
        try {
            LoginLauncher.parseArguments(new String[] {dir.toString(), "Locale=http://127.0.0.1:1"});
        } finally {
            System.clearProperty("restart");
        }
        AutoRestartDescriptor restart = AppSettings.instance().getAutoRestartDescriptor();
        assertEquals("alice", restart.getLoginName());
        assertTrue(restart.isPaperMode());
        assertNotNull(restart.getSessionToken());
    }
}
