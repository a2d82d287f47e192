/*
 * Static entry points for message and option dialogs. Each public show method reaches the
 * eight-argument showOptionDialog. That method either creates an OptionDialog, shows it, disposes
 * it and returns the chosen value, or passes the request to ClosableWindow.MODAL or NON_MODAL,
 * which show it later on the event thread while this call returns null. showMessageSafely moves
 * the call onto the event dispatch thread when needed.
 */
package obtator.jutils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DialogUtils {
    public DialogUtils() {
    }

    public static void showMessage(Component parent, String message, int messageType) {
        // Off the event thread this only logs a fatal trace; the dialog is still shown.
        assertEventThread();
        showDialog(parent, message, messageType);
    }

    public static void showDefaultMessage(Component parent, String message) {
        showDialog(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showDialog(Component parent, String message, int messageType) {
        // Uses option type -1, no initial value and no input field.
        showOptionDialog(parent, message, messageType, -1, null, false);
    }

    public static void showMessageSafely(final Component parent, final String message, final int messageType) {
        StringUtils[] linesRef = Logs.getHolder();
        // Without the holder, no dialog is shown.
        if (linesRef == null) {
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            showDialog(parent, message, messageType);
        } else {
            try {
                // invokeAndWait blocks the caller until the dialog code has run on the event
                // thread. Interruption, or an exception thrown by the task, is logged and not
                // rethrown.
                SwingUtilities.invokeAndWait(new DialogInvokeTask(parent, message, messageType));
            } catch (Exception ex) {
                Logs.logErrorThrowable(ex);
            }
        }

    }

    private static Object showOptionDialog(Component parent, String message, int messageType, int optionType, String initialSelectionValue, boolean isInput) {
        return showOptionDialog(parent, message, messageType, optionType, null, initialSelectionValue, isInput);
    }

    private static Object showOptionDialog(Component parent, String message, int messageType, int optionType, Object[] options, String initialValue, boolean isInput) {
        return showOptionDialog(parent, message, messageType, optionType, options, initialValue, isInput, true);
    }

    private static Object showOptionDialog(Component parent, String message, int messageType, int optionType, Object[] options, String initialValue, boolean isInput, boolean modal) {
        Object result = null;
        StringUtils[] linesRef = Logs.getHolder();
        // With the holder present, queued message types go through ClosableWindow unless they ask
        // for input. An input dialog needs a returned value, so it is shown directly.
        boolean dialogRequired = OptionDialog.isQueuedType(messageType);
        OptionDialog dialog;
        if (linesRef != null && (!dialogRequired || isInput)) {
            dialog = OptionDialog.create(parent, message, messageType, optionType, options, initialValue, isInput, modal);
            result = dialog.showAndGetValue();
            dialog.dispose();
        } else {
            // Example: holder present, queued type, not input, modal true: the request goes to
            // MODAL and the result stays null. With no holder, dialogRequired picks MODAL,
            // NON_MODAL is always queued, and a direct dialog is shown as well.
            boolean useModal = linesRef == null ? dialogRequired : modal;
            if (useModal) {
                ClosableWindow.MODAL.showDialog(parent, message, messageType, optionType, initialValue, isInput);
            }
            if (linesRef == null || !useModal) {
                ClosableWindow.NON_MODAL.showDialog(parent, message, messageType, optionType, initialValue, isInput);
            }
            if (linesRef == null) {
                dialog = OptionDialog.create(parent, message, messageType, optionType, options, initialValue, isInput, modal);
                result = dialog.showAndGetValue();
                dialog.dispose();
            }
        }

        // With the holder present, a dialog closed without a choice, which yields
        // JOptionPane.UNINITIALIZED_VALUE, is reported as null.
        if (linesRef == null || result != JOptionPane.UNINITIALIZED_VALUE) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Logs and continues; it never throws.
     */
    public static void assertEventThread() {
        if (!SwingUtilities.isEventDispatchThread()) {
            Logs.logFatalTrace("this method should be called only from event dispatcher thread");
        }

    }
}
