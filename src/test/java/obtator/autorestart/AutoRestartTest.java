package obtator.autorestart;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;

class AutoRestartTest {
    @TempDir
    Path dir;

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
}
