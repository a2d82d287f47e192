package obtator.jclient.login;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jsetting.AppSettings;

class LoginLauncherTest {
    @TempDir
    static Path home;

    @TempDir
    Path dir;

    @BeforeAll
    static void homeInTempDir() {
        // the id file goes to the home directory, read when LoginLauncher loads
        System.setProperty("user.home", home.toString());
    }

    @BeforeEach
    void settingsInTempDir() {
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setJtsDirectory(dir.toString() + File.separator);
        AppSettings.init(settings);
    }

    @Test
    void userDirectoryHasTheHashedNameAndTakesOverAnOldShortOne() {
        String hashed = LoginLauncher.hashName("trader1");
        assertTrue(hashed.matches("[a-p]{40}"), hashed);
        assertNotEquals(hashed, LoginLauncher.hashName("trader2"));
        assertEquals(hashed, LoginLauncher.getUserDirName("trader1"));

        // only the old short-named directory exists: it is used, then renamed to the hashed name
        String shortName = LoginLauncher.getShortDir("trader1", false);
        assertTrue(new File(dir.toFile(), shortName).mkdirs());
        assertEquals(shortName, LoginLauncher.getUserDirName("trader1"));
        LoginLauncher.prepareUserDirectories(new LoginSession("trader1", null));
        assertTrue(new File(dir.toFile(), hashed).isDirectory());
        assertFalse(new File(dir.toFile(), shortName).exists());
        assertEquals(hashed, LoginLauncher.getUserDirName("trader1"));
        assertTrue(LoginLauncher.userDirExists("trader1"));
    }

    @Test
    void hardwareIdIsEightHexDigitsKeptInTheIdFile() throws Exception {
        String id = LoginLauncher.getHardwareId();
        assertTrue(id.matches("[0-9a-f]{8}"), id);
        // the file the launcher chose when it loaded: <home>/.hwid
        Field path = LoginLauncher.class.getDeclaredField("hwidFilePath");
        path.setAccessible(true);
        String file = (String) path.get(null);
        assertTrue(file.endsWith(File.separator + ".hwid"), file);
        assertEquals(id, Files.readString(Path.of(file)));
    }
}
