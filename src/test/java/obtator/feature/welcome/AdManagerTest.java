package obtator.feature.welcome;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;

class AdManagerTest {
    @TempDir
    Path dir;

    @BeforeEach
    void settingsInTempDir() {
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setJtsDirectory(dir.toString() + File.separator);
        AppSettings.init(settings);
    }

    @Test
    void adIsKeptInTheConfigDirectoryUntilShown() {
        long now = System.currentTimeMillis();
        new AdManager().recordUpdate(AdManager.OPT_TRADER, "ad.png", now - 1000);
        assertTrue(new File(dir.toFile(), AdManager.LOCATOR_KEY).isFile());

        AdManager ads = new AdManager();
        assertEquals(AdManager.OPT_TRADER, ads.getToolId());
        assertEquals("ad.png", ads.getImage());
        assertTrue(ads.shouldShowAd());
        assertNotNull(ads.getToolAction());

        ads.recordShow(AdManager.OPT_TRADER, now);
        AdManager shown = new AdManager();
        assertFalse(shown.shouldShowAd());
        assertTrue(shown.isShownToday());
        assertEquals(AdManager.OPT_TRADER, shown.getLastShowToolId());
    }

    @Test
    void futureAdIsPendingAndABlankToolIdClearsIt() {
        AdManager ads = new AdManager();
        ads.recordUpdate(AdManager.FX_TRADER, "fx.png", System.currentTimeMillis() + 60000);
        assertTrue(ads.isDisplayPending());
        assertFalse(ads.shouldShowAd());

        ads.recordUpdate("", "", 0);
        AdManager cleared = new AdManager();
        assertEquals("", cleared.getToolId());
        assertFalse(cleared.shouldShowAd());
    }
}
