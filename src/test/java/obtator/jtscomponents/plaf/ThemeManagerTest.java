package obtator.jtscomponents.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.Launcher;
import obtator.jclient.login.LoginLauncher;

import obtator.jtscomponents.plaf.classic.BlueColorScheme;
import obtator.jtscomponents.plaf.classic.DefaultColorScheme;
import obtator.jtscomponents.plaf.dark.DarkTheme;
import obtator.jtscomponents.plaf.light.LightSoftTheme;
import obtator.jtscomponents.plaf.light.LightTheme;

class ThemeManagerTest {

    @AfterAll
    static void reset() {
        ThemeManager.applyTheme("classic");
    }

    @Test
    void themeIsChosenFromItsName() {
        ThemeManager.applyTheme("dark");
        assertEquals("dark", ThemeManager.getCurrentThemeName());
        assertInstanceOf(DarkTheme.class, ThemeManager.getCurrentPrimaryPallet());
        assertTrue(ThemeManager.isDarkTheme());

        ThemeManager.applyTheme("light");
        assertInstanceOf(LightTheme.class, ThemeManager.getCurrentPrimaryPallet());
        assertInstanceOf(LightSoftTheme.class, ThemeManager.getCurrentSecondaryPallet());
        assertSame(ThemeManager.getCurrentSecondaryPallet(), ThemeManager.getCurrentTertiaryPallet());
        assertFalse(ThemeManager.isDarkTheme());
    }

    @Test
    void theThemeNamedInJtsIniIsAppliedAtStart(@TempDir Path light, @TempDir Path dark) throws Exception {
        Files.writeString(light.resolve("jts.ini"), "[Logon]\ncolorPalletName=light\n");
        LoginLauncher.parseArguments(new String[] {light.toString()});
        Launcher.initTheme();
        assertEquals("light", ThemeManager.getCurrentThemeName());

        // a fresh settings directory names no theme: dark
        LoginLauncher.parseArguments(new String[] {dark.toString()});
        Launcher.initTheme();
        assertTrue(ThemeManager.isDarkTheme());
    }

    @Test
    void unknownOrMissingNameFallsBackToClassic() {
        for (String name : new String[] { "bogus", "Dark", null }) {
            ThemeManager.applyTheme(name);
            assertEquals("classic", ThemeManager.getCurrentThemeName(), String.valueOf(name));
            assertInstanceOf(DefaultColorScheme.class, ThemeManager.getCurrentPrimaryPallet());
            assertInstanceOf(BlueColorScheme.class, ThemeManager.getCurrentSecondaryPallet());
        }
    }
}
