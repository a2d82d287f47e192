package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.autoupdate.UpdateErrorDialog;
import obtator.jclient.login.LoginLauncher;
import obtator.jutils.StringUtils;

/**
 * The update check of the start as Launcher runs it: the arguments parsed, then AutoUpdateTask on
 * the event thread with the dummy update service (-Dqa.simulateUpdateError).
 */
class AutoUpdateTaskTest {
    @TempDir
    Path dir;

    @AfterEach
    void clearProperties() {
        System.clearProperty("install4jType");
        System.clearProperty("qa.simulateUpdateError");
    }

    @Test
    void onlyAnUpdatableInstallChecksAndTryAgainGoesOn() {
        String[] args = {dir.toString()};
        LoginLauncher.parseArguments(args);
        System.setProperty("qa.simulateUpdateError", "true");
        AtomicBoolean conflict = new AtomicBoolean();

        // not updatable (no install4jType): no check, so no error dialog to block the start
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> StringUtils.runAndWait(new AutoUpdateTask(args, conflict)));

        System.setProperty("install4jType", "updatable");
        List<Window> shown = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> {
            while (shown.isEmpty()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof UpdateErrorDialog && w.isShowing()) {
                        shown.add(w);
                        // the next check passes: Try Again ends the loop
                        System.clearProperty("qa.simulateUpdateError");
                        SwingUtilities.invokeLater(() -> tryAgain(w).doClick());
                    }
                }
                StringUtils.pause(50);
            }
        });
        user.setDaemon(true);
        user.start();
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> StringUtils.runAndWait(new AutoUpdateTask(args, conflict)));
        assertEquals(1, shown.size());
        assertTrue(((UpdateErrorDialog) shown.get(0)).isRetryRequested());
        assertFalse(conflict.get());
    }

    private static AbstractButton tryAgain(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            AbstractButton b = child instanceof AbstractButton ? (AbstractButton) child
                    : child instanceof java.awt.Container ? tryAgain((java.awt.Container) child) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
