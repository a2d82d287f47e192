package obtator.autoupdate;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jtscomponents.plaf.TwsLauncherLookAndFeel;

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
    void simulatedErrorAsksAgainUntilTheCheckPasses() throws Exception {
        // the theme and look and feel the launcher sets before the check (AutoUpdateTask)
        ThemeManager.applyTheme("dark");
        MetalLookAndFeel.setCurrentTheme(ThemeManager.createMetalTheme(ThemeManager.getCurrentThemeName()));
        UIManager.setLookAndFeel(TwsLauncherLookAndFeel.class.getName());
        System.setProperty("qa.simulateUpdateError", "true");
        List<UpdateErrorDialog> shown = new CopyOnWriteArrayList<>();
        // the user: presses Try Again on each error dialog; the check passes from the second one on
        Thread user = new Thread(() -> {
            while (shown.size() < 2) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof UpdateErrorDialog && w.isShowing() && !shown.contains(w)) {
                        shown.add((UpdateErrorDialog) w);
                        if (shown.size() == 2) {
                            System.clearProperty("qa.simulateUpdateError");
                        }
                        SwingUtilities.invokeLater(() -> findButton(w).doClick());
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.setDaemon(true);
        user.start();
        // the dialog is modal: the check returns once the retry passes
        assertTimeoutPreemptively(Duration.ofSeconds(30), AutoUpdateChecker::runUpdateCheck);
        assertEquals(2, shown.size());
        for (UpdateErrorDialog dialog : shown) {
            assertTrue(dialog.isRetryRequested());
            assertFalse(dialog.isShowing());
        }
    }

    private static JButton findButton(Container c) {
        for (java.awt.Component child : c.getComponents()) {
            JButton b = child instanceof JButton ? (JButton) child
                    : child instanceof Container ? findButton((Container) child) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
