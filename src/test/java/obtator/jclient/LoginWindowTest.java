package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.ScaleFactors;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;

/** The login window's form rules (run under Xvfb). */
class LoginWindowTest {
    @TempDir
    Path dir;

    private LoginWindow window;

    @BeforeEach
    void openWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Files.writeString(dir.resolve("jts.ini"), "[Logon]\nmodern_ui=false\n");
        TwsLoginSettings settings = new TwsLoginSettings();
        settings.setJtsDirectory(dir.toString() + File.separator);
        AppSettings.init(settings);
        ScaleFactors.getScale(); // its class set-up turns the session flag on
        JtsIniSettings.setSessionFlag(false);
        SwingUtilities.invokeAndWait(() -> window = new LoginWindow(settings, new LoginSession("", "")));
    }

    @Test
    void loginNeedsAUserNameAndIsEnabledOnceBothFieldsAreFilled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.getPasswordField().setText("secret");
            window.updateState();
            assertTrue(window.hasMissingCredentials());
            assertFalse(window.getLoginButton().isEnabled());

            window.getUsernameField().setText("  ");
            window.updateState();
            assertFalse(window.getLoginButton().isEnabled());

            window.getUsernameField().setText("jdoe");
            window.updateState();
            assertFalse(window.hasMissingCredentials());
            assertTrue(window.getLoginButton().isEnabled());

            window.getPasswordField().setText("");
            window.updateState();
            assertFalse(window.getLoginButton().isEnabled());
        });
    }

    @Test
    void theTradingModeIsSavedAsLiveOrPaper() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.getLoginForm().setupTradingModes(() -> { });
            selectMode(false);
            window.saveTradingMode();
        });
        assertEquals("p", awaitTradingMode("p"));
        SwingUtilities.invokeAndWait(() -> {
            selectMode(true);
            window.saveTradingMode();
        });
        assertEquals("l", awaitTradingMode("l"));
    }

    @Test
    void theCapsLockWarningFollowsTheKey() throws Exception {
        try {
            Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
        } catch (UnsupportedOperationException e) {
            return;
        }
        SwingUtilities.invokeAndWait(window::buildContent);
        Robot robot = new Robot();
        for (int i = 0; i < 2; i++) {
            // each press toggles caps lock; two presses leave it as it was
            robot.keyPress(KeyEvent.VK_CAPS_LOCK);
            robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
            robot.waitForIdle();
            boolean locked = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
            SwingUtilities.invokeAndWait(new CapsLockStateUpdater(window));
            assertEquals(locked, LoginWindow.accessCapsLockWarningLabel(window).isVisible());
        }
    }

    @Test
    void anEntryAddedInTheBeeEditorIsOfferedInTheBeeCombo() throws Exception {
        SwingUtilities.invokeLater(() -> LoginContext.selectionComboBox(window).setSelectedItem(BeeUserList.editLabel));
        JDialog editor = awaitDialog(SelectorPanel.class);
        SwingUtilities.invokeLater(() -> button(editor, "Add").doClick());
        JDialog entry = awaitDialog(BeeEntryDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            textFields(entry)[0].setText("jsmith");
            textFields(entry)[1].setText("42");
            button(entry, "OK").doClick();
            button(editor, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> assertEquals("jsmith@42", LoginContext.selectionComboBox(window).getItemAt(1)));
    }

    private static JDialog awaitDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && (type.isInstance(w) || type.isInstance(((JDialog)w).getContentPane()))) {
                    return (JDialog)w;
                }
            }
            Thread.sleep(100);
        }
        return fail(type.getSimpleName() + " did not open");
    }

    private static AbstractButton button(Container root, String text) {
        return (AbstractButton)all(root).filter(c -> c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())).findFirst().orElseThrow();
    }

    private static JTextField[] textFields(Container root) {
        return all(root).filter(JTextField.class::isInstance).toArray(JTextField[]::new);
    }

    private static java.util.stream.Stream<Component> all(Container root) {
        return java.util.Arrays.stream(root.getComponents()).flatMap(c -> c instanceof Container ? java.util.stream.Stream.concat(java.util.stream.Stream.of(c), all((Container)c)) : java.util.stream.Stream.of(c));
    }

    /** The classic form's combo and the modern form's switch agree. */
    private void selectMode(boolean live) {
        window.getTradingModeToggle().setLiveMode(live);
        window.getLoginForm().getTradingModeCombo().setSelectedItem(live ? AbstractLoginDialog.TradingMode.LIVE : AbstractLoginDialog.TradingMode.PAPER);
    }

    private static String awaitTradingMode(String expected) throws InterruptedException {
        String mode = null;
        for (int i = 0; i < 50 && !expected.equals(mode); i++) {
            Thread.sleep(100);
            mode = JtsIniSettings.tradingModeOf(JtsIniSettings.currentSection());
        }
        return mode;
    }
}
