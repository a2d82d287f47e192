package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static obtator.jclient.ProgramUnderTest.await;
import static obtator.jclient.ProgramUnderTest.visit;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.Launcher;
import obtator.jsetting.JtsIniSettings;
import stubs.DownloadStandIn;

/**
 * The language of the started program's login window (under Xvfb): from the locale= argument, with
 * locales.jar from the download stand-in (the Locale setting names it), then from the flag button.
 */
class LanguageSelectorPanelTest {
    @TempDir
    Path dir;

    private DownloadStandIn download;

    @AfterEach
    void stop() {
        if (download != null) {
            download.stop();
        }
    }

    @Test
    void theArgumentAndTheFlagButtonChooseTheWindowsLanguage() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", dir.toString());
        download = new DownloadStandIn(dir.resolve("served").toFile());
        int port = download.start(0);
        Path settings = dir.resolve("settings");
        Files.createDirectories(settings);
        Files.writeString(settings.resolve("jts.ini"), "[Communication]\nPeer=127.0.0.1:1\n");
        System.setProperty("installDir", settings.toString());

        Thread start = new Thread(() -> Launcher.main(
                new String[] {settings.toString(), "Locale=http://127.0.0.1:" + port, "locale=de"}));
        start.setDaemon(true);
        start.start();
        LoginWindow window = (LoginWindow) await(c -> c instanceof LoginWindow && ((LoginWindow) c).getLoginForm() != null);
        assertTrue(Files.isRegularFile(settings.resolve("jars/locales.jar")));
        LanguageSelectorPanel[] panel = new LanguageSelectorPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = (LanguageSelectorPanel) visit(window, c -> c instanceof LanguageSelectorPanel);
            assertEquals("Deutsch", LanguageSelectorPanel.getButtonOf(panel[0]).getText());
            assertNotNull(LanguageSelectorPanel.getButtonOf(panel[0]).getIcon(), "the flag");
            assertEquals("Anmelden", window.getTitle());
            assertNotNull(visit(window, c -> c instanceof AbstractButton && "Papierhandel".equals(((AbstractButton) c).getText())));
        });

        // the popup lists both locales of locales.jar; choosing English saves it and the texts follow
        SwingUtilities.invokeAndWait(() -> {
            LanguageItem english = null;
            int items = 0;
            for (Component c : LanguageSelectorPanel.getPopupOf(panel[0]).getComponents()) {
                if (c instanceof LanguageItem) {
                    items++;
                    if (Locale.ENGLISH.getLanguage().equals(LanguageItem.getLocale((LanguageItem) c).getLanguage())) {
                        english = (LanguageItem) c;
                    }
                }
            }
            assertEquals(2, items);
            assertNotNull(english);
            MouseEvent click = new MouseEvent(english, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
            for (MouseListener l : english.getMouseListeners()) {
                l.mouseClicked(click);
            }
            assertEquals("English", LanguageSelectorPanel.getButtonOf(panel[0]).getText());
            assertEquals("Log In", window.getTitle());
            assertNotNull(visit(window, c -> c instanceof AbstractButton && "More Options".equals(((AbstractButton) c).getText())));
        });
        String saved = null;
        for (int i = 0; i < 50 && !"en".equals(saved); i++) {
            Thread.sleep(100);
            saved = JtsIniSettings.getStringFromFile("Logon", "Locale", null);
        }
        assertEquals("en", saved);

        // the form's language row (More Options) lists the same locales; choosing there does what the flag button does
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> combo = ClientFrame.getLocaleCombo(window);
            assertEquals(2, combo.getItemCount());
            combo.setSelectedItem(ClientFrame.findSupportedLocale(Locale.GERMAN));
            assertEquals("Deutsch", LanguageSelectorPanel.getButtonOf(panel[0]).getText());
            assertEquals("Anmelden", window.getTitle());
        });
    }
}
