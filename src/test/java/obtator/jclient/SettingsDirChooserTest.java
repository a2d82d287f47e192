package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.SettingsOption;
import obtator.jsetting.AppSettings;

/** The settings directory and browser chosen in the login window's advanced fields are kept for the next start (under Xvfb). */
class SettingsDirChooserTest {
    @TempDir
    Path dir;

    private static LoginWindow openWindow(String srcDir) throws Exception {
        // Locale= keeps the language list (locales.jar) on this machine, where no jar server runs
        LoginLauncher.parseArguments(new String[] {srcDir, "Locale=http://127.0.0.1:1"});
        AtomicReference<LoginWindow> window = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> window.set(new LoginWindow(LoginLauncher.getSession().getContextInfo(), new LoginSession("", ""))));
        return window.get();
    }

    private static JFileChooser findChooser() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        return fail("no directory chooser opened");
    }

    private static String selectedPath(LoginWindow window) {
        return ((SettingsOption) window.getSettingsDirField().getSelectedItem()).getPath();
    }

    @Test
    void theChosenSettingsDirectoryAndBrowserAreUsedAtTheNextStart() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Files.writeString(dir.resolve("jts.ini"), "[Communication]\nPeer=127.0.0.1:4181\n[Logon]\nmodern_ui=false\n");
        File chosen = Files.createDirectory(dir.resolve("settings2")).toFile();
        LoginWindow window = openWindow(dir.toString());

        SwingUtilities.invokeAndWait(window::onShowAllFields);
        SwingUtilities.invokeLater(() -> window.getSettingsDirButton().doClick());
        JFileChooser chooser = findChooser();
        assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(chosen.getAbsolutePath(), selectedPath(window));

        // the browser links open with, chosen with the Browser button
        File browser = Files.createFile(dir.resolve("browser")).toFile();
        SwingUtilities.invokeLater(window::onLocateBrowserPath);
        JFileChooser browserChooser = findChooser();
        SwingUtilities.invokeAndWait(() -> {
            browserChooser.setSelectedFile(browser);
            browserChooser.approveSelection();
        });

        // the login saves the advanced fields to jts.ini
        SwingUtilities.invokeAndWait(window::saveFieldValues);
        Path ini = dir.resolve("jts.ini");
        for (int i = 0; i < 50 && !(Files.readString(ini).contains("SettingsDir=") && Files.readString(ini).contains("browser=")); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.readString(ini).contains("SettingsDir=" + chosen.getAbsolutePath()), Files.readString(ini));
        SwingUtilities.invokeAndWait(() -> window.setVisible(false));

        LoginWindow next = openWindow(dir.toString());
        assertEquals(chosen.getAbsolutePath() + File.separator, AppSettings.getStore().getDefaultDirectory());
        assertEquals(chosen.getAbsolutePath(), selectedPath(next));
        assertEquals(browser.getAbsolutePath(), AppSettings.getStore().getBrowser());
    }
}
