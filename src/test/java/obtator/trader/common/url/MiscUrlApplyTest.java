package obtator.trader.common.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import obtator.jclient.context.IApplicationContext;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;

/**
 * The keys of the gateway's misc URLs reply, as applyMiscUrls stores and applies them. The settings
 * directory is a fresh temporary one, so jts.ini writes stay there.
 */
class MiscUrlApplyTest {

    @Test
    void replyKeysAreAppliedAndLaterRepliesMerge() throws Exception {
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setJtsDirectory(Files.createTempDirectory("miscurl").toString() + "/");
        AppSettings.setStore(settings);

        MiscUrl.applyMiscUrls("ssl=1|maxuser=63|demo=email|wbdemo=direct|scope=qa|cookbook=ipv4"
                + "|additionalDemoUsers=gold=prio:2/name:a,silver=prio:1", true);

        assertTrue(MiscUrl.isLoaded());
        assertTrue(MiscUrl.isMaxUser());
        assertTrue(MiscUrl.isEmailDemo());
        assertTrue(MiscUrl.isWbDemoDirect());
        assertTrue(settings.getConnectionDetails().isSsl());
        assertEquals(IApplicationContext.UserScope.QA, settings.getUserScope());
        assertEquals(WebRegionMgr.CookbookMode.IPV4, settings.getCookbookMode());
        assertEquals("ipv4", settings.getServerUrl());
        assertTrue(MiscUrl.isAdditionalDemoEnabled());
        assertEquals("silver/1/", MiscUrl.getAdditionalDemoUsers()[0].describe());

        // A later reply merges: absent keys keep their values; an unknown scope is EXTERNAL and an
        // empty cookbook resets the mode.
        MiscUrl.applyMiscUrls("demo=other|scope=prod", true);
        assertFalse(MiscUrl.isEmailDemo());
        assertTrue(MiscUrl.isMaxUser());
        assertEquals(IApplicationContext.UserScope.EXTERNAL, settings.getUserScope());
        assertEquals(WebRegionMgr.CookbookMode.DEFAULT, settings.getCookbookMode());
    }
}
