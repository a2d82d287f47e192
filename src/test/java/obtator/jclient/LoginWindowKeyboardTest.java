package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.Launcher;

/**
 * The on-screen keyboard of the started program's login window (under Xvfb): its button shows it
 * beside the form, and its keys type into the window's focused field. The keys' own rules are in
 * VirtualKeyboardPanelTest.
 */
class LoginWindowKeyboardTest {
    @TempDir
    Path dir;

    @Test
    void theKeyboardButtonShowsTheKeyboardThatTypesIntoThePasswordField() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", dir.toString());
        Path settings = Files.createDirectories(dir.resolve("settings"));
        // no gateway: the start goes on after the misc URLs' wait
        Files.writeString(settings.resolve("jts.ini"), "[Communication]\nPeer=127.0.0.1:1\n");
        Thread start = new Thread(() -> Launcher.main(new String[] {settings.toString()}));
        start.setDaemon(true);
        start.start();
        LoginWindow window = (LoginWindow) await(c -> c instanceof LoginWindow && ((LoginWindow) c).getLoginForm() != null);

        VirtualKeyboardPanel keyboard = (VirtualKeyboardPanel) visit(window, VirtualKeyboardPanel.class::isInstance);
        assertFalse(keyboard.isShowing());
        AbstractButton button = (AbstractButton) visit(window, c -> c instanceof AbstractButton && isKeyboardButton((AbstractButton) c));
        SwingUtilities.invokeAndWait(button::doClick);
        await(c -> c == keyboard && c.isShowing());

        SwingUtilities.invokeAndWait(() -> window.getPasswordField().requestFocusInWindow());
        await(c -> c == window.getPasswordField() && c.isFocusOwner());
        JLabel q = (JLabel) visit(keyboard, c -> c.isShowing() && c instanceof HeaderLabel && "q".equals(((HeaderLabel) c).getText()));
        SwingUtilities.invokeAndWait(() -> {
            MouseEvent release = new MouseEvent(q, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false);
            for (MouseListener l : q.getMouseListeners()) {
                l.mouseReleased(release);
            }
        });
        await(c -> c == window.getPasswordField() && "q".equals(new String(window.getPasswordField().getPassword())));
    }

    private static boolean isKeyboardButton(AbstractButton button) {
        for (ActionListener l : button.getActionListeners()) {
            if (l instanceof PanelVisibilityListener) {
                return true;
            }
        }
        return false;
    }

    private static Component await(Predicate<Component> match) throws Exception {
        for (int i = 0; i < 600; i++) {
            Component[] found = new Component[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (found[0] == null && w.isShowing()) {
                        found[0] = visit(w, match);
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(20);
        }
        return fail("not shown");
    }

    private static Component visit(Component c, Predicate<Component> match) {
        if (match.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = visit(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
