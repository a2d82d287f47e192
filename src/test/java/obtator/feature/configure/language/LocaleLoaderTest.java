package obtator.feature.configure.language;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;

class LocaleLoaderTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void installLocalesJar() throws Exception {
        TwsLoginSettings store = new TwsLoginSettings();
        store.setJtsDirectory(dir.toString());
        AppSettings.setStore(store);
        Files.createDirectories(dir.resolve("jars"));
        try (OutputStream out = Files.newOutputStream(dir.resolve("jars/locales.jar"));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("locales.xml"));
            zip.write(("<locales><SupportedLocale><name>de</name><verified>true</verified></SupportedLocale>"
                    + "<SupportedLocale><name>fr</name><verified>false</verified></SupportedLocale></locales>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        System.setProperty("installDir", dir.toString());
        LocaleLoader.initialize();
    }

    private static String select(String iniLocale, String argLocale) {
        JtsIniSettings ini = new JtsIniSettings();
        if (iniLocale != null) {
            ini.setString("Logon", "Locale", iniLocale);
        }
        Properties args = new Properties();
        if (argLocale != null) {
            args.setProperty("locale", argLocale);
        }
        LocaleLoader.selectLocale(true, ini, args);
        return System.getProperty("locale_to_use");
    }

    @Test
    void choosesTheSettingThenTheArgument() {
        assertEquals(2, LocaleLoader.getSupportedLocales().length);
        assertEquals("de", select("de", "fr"));
        // an argument may pick an unverified translation
        assertEquals("fr", select(null, "fr"));
    }

    @Test
    void anUntranslatedSettingFallsBackToEnglish() {
        assertEquals("en", select("xx", "fr"));
    }
}
