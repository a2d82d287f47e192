package obtator.jsetting;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.TwsLoginSettings;

class JtsIniSettingsTest {
    @TempDir
    Path dir;

    @BeforeEach
    void useTempSettingsDir() {
        TwsLoginSettings store = new TwsLoginSettings();
        store.setJtsDirectory(dir.toString());
        AppSettings.setStore(store);
    }

    @Test
    void sectionsAndFlagsAreWrittenAndReadBack() throws Exception {
        JtsIniSettings ini = new JtsIniSettings();
        ini.setString("Logon", "Locale", "de");
        ini.setBoolean("Logon", "UseSSL", true);
        ini.setString("Communication", "Peer", "127.0.0.1:4001");
        ini.setString("Communication", "lan", "a=b");
        assertTrue(JtsIniSettings.saveFile(ini, JtsIniSettings.getDefaultIniPath()));
        assertTrue(Files.readString(dir.resolve("jts.ini")).contains("[Communication]"));

        JtsIniSettings read = new JtsIniSettings();
        assertTrue(read.load(JtsIniSettings.getDefaultIniPath()));
        assertEquals(2, read.size());
        assertEquals("de", read.getValue("logon", "LOCALE"));
        assertTrue(read.getBoolean("Logon", "UseSSL"));
        assertEquals("a=b", read.getValue("Communication", "lan"));
        assertEquals("127.0.0.1:4001", JtsIniSettings.getPeer());
        assertEquals("dark", JtsIniSettings.getThemeName(read));
    }

    @Test
    void valuesParseByTheFileRules() {
        JtsIniSettings ini = new JtsIniSettings();
        ini.setString("Logon", "one", "1");
        ini.setString("Logon", "upper", "TRUE");
        ini.setString("Logon", "yes", "yes");
        assertTrue(ini.getBoolean("Logon", "one"));
        assertTrue(ini.getBoolean("Logon", "upper"));
        assertFalse(ini.getBooleanOrDefault("Logon", "yes", true));
        assertTrue(ini.getBooleanOrDefault("Logon", "missing", true));
        assertEquals(7, ini.getInt("Logon", "yes", 7));
    }

    @Test
    void fileWritesNeedAnExistingFile() throws Exception {
        JtsIniSettings.setValueInFile("Logon", "Locale", "fr");
        assertFalse(Files.exists(dir.resolve("jts.ini")));

        new JtsIniSettings().touchFile(JtsIniSettings.getDefaultIniPath());
        JtsIniSettings.setValueInFile("Logon", "Locale", "fr");
        assertEquals("fr", JtsIniSettings.getStringFromFile("Logon", "Locale", null));
    }
}
