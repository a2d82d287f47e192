package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The on-screen keyboard types into the focused field (run under Xvfb). */
class VirtualKeyboardPanelTest {
    private JFrame frame;
    private JTextField field;
    private VirtualKeyboardPanel keyboard;

    @BeforeEach
    void showKeyboard() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            field = new JTextField(20);
            keyboard = new VirtualKeyboardPanel();
            frame.add(field, BorderLayout.NORTH);
            frame.add(keyboard, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
            field.requestFocusInWindow();
        });
        new Robot().waitForIdle();
        assumeTrue(field.isFocusOwner());
    }

    @AfterEach
    void close() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void keysTypeWithShiftAndSymbols() throws Exception {
        click(labelWithText("q"));
        awaitText("q");

        click(controlOf(ShiftAction.class));
        assertNotNull(labelWithText("Q"), "shift shows the capitals");
        click(labelWithText("Q"));
        awaitText("qQ");

        click(controlOf(SymbolsAction.class));
        click(labelWithText("!"));
        awaitText("qQ!");
    }

    private void awaitText(String expected) throws Exception {
        new Robot().waitForIdle();
        for (int i = 0; i < 30 && !expected.equals(field.getText()); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, field.getText());
    }

    /** A release inside the key is a click (ComponentReleaseListener). */
    private static void click(JComponent key) throws Exception {
        assertNotNull(key);
        SwingUtilities.invokeAndWait(() -> {
            MouseEvent release = new MouseEvent(key, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false);
            for (MouseListener l : key.getMouseListeners()) {
                l.mouseReleased(release);
            }
        });
    }

    private JLabel labelWithText(String text) {
        return (JLabel)find(keyboard, c -> c.isShowing() && c instanceof HeaderLabel && text.equals(((HeaderLabel)c).getText()));
    }

    private JComponent controlOf(Class<?> action) {
        return (JComponent)find(keyboard, c -> c.isShowing() && c instanceof JLabel && hasReleaseListenerFor((JLabel)c, action));
    }

    private static boolean hasReleaseListenerFor(JLabel label, Class<?> action) {
        for (MouseListener l : label.getMouseListeners()) {
            if (l instanceof ComponentReleaseListener && action.isInstance(((ComponentReleaseListener)l).target)) {
                return true;
            }
        }
        return false;
    }

    private static Component find(Container root, Predicate<Component> test) {
        for (Component c : root.getComponents()) {
            if (test.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container)c, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
