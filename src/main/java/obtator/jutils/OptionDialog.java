package obtator.jutils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A dialog around one JOptionPane, as JOptionPane.createDialog builds it, that can also be shown
 * without blocking and have its message replaced while open.
 */
public class OptionDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JOptionPane pane;
    private final boolean input;

    private OptionDialog(Component parent, JOptionPane pane, String title, boolean modal, boolean input) {
        super(parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.pane = pane;
        this.input = input;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setContentPane(pane);
        setResizable(false);
        OptionPaneFocusListener focusListener = new OptionPaneFocusListener(pane);
        addWindowListener(focusListener);
        addWindowFocusListener(focusListener);
        addComponentListener(new OptionPaneShownListener(pane));
        pane.addPropertyChangeListener(new DialogCloser(this, pane));
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Errors, warnings and information are only told to the user: they may wait in the shared
     * windows instead of blocking the caller.
     */
    public static boolean isQueuedType(int messageType) {
        return messageType == JOptionPane.ERROR_MESSAGE || messageType == JOptionPane.WARNING_MESSAGE
                || messageType == JOptionPane.INFORMATION_MESSAGE;
    }

    public static OptionDialog create(Component parent, String message, int messageType, int optionType,
                                      String initialValue, boolean isInput, boolean modal) {
        return create(parent, message, messageType, optionType, null, initialValue, isInput, modal);
    }

    public static OptionDialog create(Component parent, String message, int messageType, int optionType,
                                      Object[] options, String initialValue, boolean isInput, boolean modal) {
        JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options, null);
        if (isInput) {
            pane.setWantsInput(true);
            pane.setInitialSelectionValue(initialValue);
        }
        String title = UIManager.getString(isInput ? "OptionPane.inputDialogTitle" : "OptionPane.messageDialogTitle");
        return new OptionDialog(parent, pane, title, modal, isInput);
    }

    public static OptionDialog create(JOptionPane pane, Window parent, String title, boolean modal) {
        return new OptionDialog(parent, pane, title, modal, false);
    }

    /**
     * A modal dialog blocks until answered and returns the answer (the typed text for an input
     * dialog); a modeless one is shown later on the event thread and UNINITIALIZED_VALUE is
     * returned at once.
     */
    public Object showAndGetValue() {
        if (!isModal()) {
            SwingUtilities.invokeLater(new PackAndShowTask(this));
            return JOptionPane.UNINITIALIZED_VALUE;
        }
        setVisible(true);
        return input ? pane.getInputValue() : pane.getValue();
    }

    /** Shows the dialog, blocking while it is modal, and returns its pane to read the answer. */
    public JOptionPane showDialog() {
        pack();
        setVisible(true);
        return pane;
    }

    /** Answers the open dialog with the value; true when that closed it. */
    public boolean closeWithValue(String value) {
        boolean wasVisible = isVisible();
        pane.setValue(value);
        return wasVisible && !isVisible();
    }

    /**
     * Replaces the message; each action becomes a button that runs its listener and answers the
     * dialog with its name.
     */
    public void setContent(String message, Map<String, ActionListener> actions) {
        pane.setMessage(message);
        if (actions != null && !actions.isEmpty()) {
            Object[] buttons = new Object[actions.size()];
            int i = 0;
            for (Map.Entry<String, ActionListener> e : actions.entrySet()) {
                JButton button = new JButton(e.getKey());
                button.addActionListener(e.getValue());
                button.addActionListener(ev -> pane.setValue(e.getKey()));
                buttons[i++] = button;
            }
            pane.setOptions(buttons);
        }
        pack();
    }
}
