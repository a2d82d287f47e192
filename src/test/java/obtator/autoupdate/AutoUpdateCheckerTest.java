package obtator.autoupdate;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AutoUpdateCheckerTest {
    @AfterEach
    void clearProperties() {
        System.clearProperty("qa.channel");
        System.clearProperty("qa.simulateUpdateError");
    }

    @Test
    void channelComesFromQaPropertyElseBeta() {
        assertInstanceOf(DummyAutoUpdateService.class, AutoUpdateServiceProvider.getService());
        System.setProperty("qa.channel", "alpha");
        assertTrue(AutoUpdateChecker.isAlphaChannel());
        System.setProperty("qa.channel", "bogus");
        assertEquals(PreferredChannel.BETA, AutoUpdateServiceProvider.getService().getPreferredChannel());
        assertFalse(AutoUpdateChecker.isApplicantChannel());
    }
}
