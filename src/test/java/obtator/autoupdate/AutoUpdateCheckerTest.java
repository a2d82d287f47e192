package obtator.autoupdate;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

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

    @Test
    void simulatedErrorShowsTheDialogAndRetries() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("qa.simulateUpdateError", "true");
        Thread user = new Thread(() -> {
            try {
                UpdateErrorDialog dialog = null;
                while (dialog == null) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof UpdateErrorDialog && w.isShowing()) {
                            dialog = (UpdateErrorDialog) w;
                        }
                    }
                }
                System.clearProperty("qa.simulateUpdateError");
                UpdateErrorDialog shown = dialog;
                SwingUtilities.invokeLater(() -> findButton(shown).doClick());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        user.start();
        AutoUpdateChecker.runUpdateCheck();
        user.join(10000);
        assertNull(System.getProperty("qa.simulateUpdateError"));
    }

    private static AbstractButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
