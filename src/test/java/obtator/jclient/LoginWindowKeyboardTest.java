package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static obtator.jclient.ProgramUnderTest.await;
import static obtator.jclient.ProgramUnderTest.visit;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        // no gateway: the start goes on after the misc URLs' wait
        LoginWindow window = ProgramUnderTest.startProgram(dir, "[Communication]\nPeer=127.0.0.1:1\n");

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

    @AfterEach
    void stop() {
        ProgramUnderTest.stopProgram();
    }

    private static boolean isKeyboardButton(AbstractButton button) {
        for (ActionListener l : button.getActionListeners()) {
            if (l instanceof PanelVisibilityListener) {
                return true;
            }
        }
        return false;
    }
}
