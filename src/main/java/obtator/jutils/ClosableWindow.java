/*
 * Queues message and input dialogs onto the Swing event thread and keeps the current OptionDialog
 * in a field, so that later requests reuse it while it exists. showDialog wraps its arguments in a
 * MessageDialogBuilder, and enqueue posts a DialogShowTask. That task calls display on the event
 * thread. display either refreshes the existing dialog or creates one, attaches a
 * WindowCloseListener and shows it, sometimes after a delay through DialogRetryTask. The dialog
 * field is the state shared with the package tasks; dismiss closes the dialog with a value and
 * clears the field. MODAL and NON_MODAL are shared instances used by DialogUtils.
 */
package obtator.jutils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import obtator.iserver.IServerLocator;
import obtator.ji18n.Messages;
import obtator.jutils.thread.Task;

public class ClosableWindow {
    /**
     * Shared instance whose dialogs are created modal; DialogUtils.showOptionDialog sends queued
     * requests here or to NON_MODAL.
     */
    public static final ClosableWindow MODAL = new ClosableWindow(true);
    public static final ClosableWindow NON_MODAL = new ClosableWindow(false);

    private final boolean modal;
    /**
     * The dialog currently owned, or null when none. display sets it, dismiss clears it, and
     * DialogRetryTask reads it through getDialog.
     */
    private OptionDialog dialog;

    public ClosableWindow(boolean isModal) {
        dialog = null;
        modal = isModal;
    }

    public void show(Component parent, String message, int messageType) {
        // A null initial value means the dialog is a plain message, not an input.
        showDialog(parent, message, messageType, JOptionPane.DEFAULT_OPTION, null, false);
    }

    /**
     * Returns at once: the dialog appears only after the event thread runs the queued task, so no
     * chosen value is available to the caller.
     */
    public void showDialog(Component parent, String message, int messageType,
                           int optionType, String initialSelectionValue, boolean isInput) {
        MessageDialogBuilder request = new MessageDialogBuilder(parent, message, messageType,
                optionType, initialSelectionValue, isInput);
        enqueue(request);
    }

    public void enqueue(MessageDialogBuilder request) {
        // invokeLater makes display run on the event dispatch thread even when this is called from
        // another thread, and requests are handled in the order they were queued.
        SwingUtilities.invokeLater(new DialogShowTask(this, request));
    }

    /**
     * Closes the owned dialog with the given value. When the holder is present and no dialog
     * exists, it returns without doing anything.
     */
    public void dismiss(String value) {
        StringUtils[] linesRef = Logs.getHolder();

        boolean dialogClosed;
        if (linesRef == null || dialog != null) {
            dialogClosed = dialog.closeWithValue(value);
        } else {
            return;
        }

        // With the holder present, a dialog still visible after closeWithValue is left in place.
        // Otherwise the result of closeWithValue decides whether cleanup continues.
        boolean visible = dialog.isVisible();
        if (linesRef != null) {
            if (visible) {
                return;
            }
            visible = dialogClosed;
        }

        if (!visible) {
            return;
        }

        // Removing the listeners stops the WindowCloseListener from calling back into this owner.
        // Clearing the field then makes the next request build a fresh dialog.
        WindowListener[] listeners = dialog.getWindowListeners();
        for (WindowListener l : listeners) {
            dialog.removeWindowListener(l);

            if (linesRef == null) {
                return;
            }
        }

        dialog = null;
    }

    private void display(MessageDialogBuilder request) {
        StringUtils[] linesRef = Logs.getHolder();
        // In headless mode the request is dropped and no dialog is created.
        if (IServerLocator.getIServer().isHeadless()) {
            return;
        }

        Component parent;
        if (linesRef == null) {
            parent = dialog;
        } else {
            // A second request while a dialog exists replaces that dialog's message, after passing
            // it through localizeRejection, and its actions, then raises it, instead of opening
            // another window.
            if (dialog != null) {
                dialog.setContent(localizeRejection(request.getMessage()), request.getActions());
                dialog.toFront();
                return;
            }

            // The listener is attached before the dialog is shown, so closing the window is
            // reported back to this owner.
            dialog = request.createDialog(modal);
            dialog.setModal(modal);
            dialog.addWindowListener(new WindowCloseListener(this));
            parent = request.getParent();
        }

        // For a Window parent with the holder present, the dialog is shown now if the parent has a
        // non-zero width and height. If the parent is still 0 by 0, w becomes 50 and is used as
        // the delay for DialogRetryTask.
        if (parent instanceof Window) {
            int w = request.getParent().getBounds().width;
            if (linesRef != null) {
                if (w != 0 && request.getParent().getBounds().height != 0) {
                    finishDisplay(request);
                    return;
                }
                // the parent window has no size yet, so the dialog is shown after a short delay
                w = 50;
            }

            // Without the holder, w still holds the parent's width and is passed as the delay.
            Task.submitOnce(w, new DialogRetryTask(this, request));
            if (linesRef != null) {
                return;
            }
        }

        finishDisplay(request);
    }

    /**
     * The returned value is not used here. An ArrayIndexOutOfBoundsException while showing is
     * logged together with the request text instead of escaping the event-thread task.
     */
    private void finishDisplay(MessageDialogBuilder request) {
        try {
            dialog.showAndGetValue();
        } catch (ArrayIndexOutOfBoundsException e) {
            Logs.logInfoMessage(request.toString());
            Logs.logErrorThrowable(e);
        }
    }

    /**
     * Swaps the exact default rejection text for the localized "Rejected_exchange_is_invalid"
     * message and returns any other message unchanged. Without the holder, it returns the default
     * text whatever the input.
     */
    public static String localizeRejection(String message) {
        StringUtils[] linesRef = Logs.getHolder();
        String DEFAULT_ORDER_REJECTION_RESPONSE = "Rejected - Invalid value in field # 207";
        if (linesRef == null) {
            return DEFAULT_ORDER_REJECTION_RESPONSE;
        }
        if (!DEFAULT_ORDER_REJECTION_RESPONSE.equals(message)) {
            return message;
        }
        return Messages.getString("Rejected_exchange_is_invalid");
    }

    /**
     * Long plain messages become html with a fixed width so the dialog wraps their lines; html
     * and short messages are kept.
     */
    static String wrapMessage(String message) {
        // Example: a 100-character plain message is escaped, has its newlines turned into <br>,
        // and is wrapped in a 400px-wide body. An 80-character message is returned unchanged.
        if (message == null || message.length() <= 80 || message.startsWith("<html>")) {
            return message;
        }
        return "<html><body style='width: 400px'>" + StringUtils.escape(message).replace("\n", "<br>") + "</body></html>";
    }

    /**
     * These static helpers let the package's Runnable tasks reach the private display and
     * finishDisplay methods and the dialog field.
     */
    static void displayRequest(ClosableWindow owner, MessageDialogBuilder request) {
        owner.display(request);
    }

    /**
     * Returns the dialog it just stored.
     */
    static OptionDialog setDialog(ClosableWindow owner, OptionDialog dialog) {
        return owner.dialog = dialog;
    }

    static OptionDialog getDialog(ClosableWindow owner) {
        return owner.dialog;
    }

    static void finishRequest(ClosableWindow owner, MessageDialogBuilder request) {
        owner.finishDisplay(request);
    }
}
