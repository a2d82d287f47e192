package obtator.jauthentication;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import obtator.feature.welcome.WelcomeState;
import obtator.ji18n.Messages;
import obtator.jutils.inputmethod.AuthOptionPaneUI;
import obtator.jutils.inputmethod.CodeInputPaneUI;
import obtator.trader.common.url.MiscUrl;

/**
 * Where and how the authentication's dialogs open: their parent window, the event thread, and the
 * code prompt.
 */
public final class AuthDialogs {
   /** Buttons of the read-only panel: leave the prompt, or go back to the login. */
   public static final DialogButton blankoutButton = new DialogButton("Cancel");
   public static final DialogButton loginDialogFallback = new DialogButton("Login");

   private AuthDialogs() {
   }

   /** The welcome screen while it shows, else the active window, else a visible frame. */
   public static Window getCurrentWindow() {
      Window window = WelcomeState.getWindow();
      if (window != null && window.isShowing()) {
         return window;
      }
      window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      if (window != null) {
         return window;
      }
      for (Frame frame : Frame.getFrames()) {
         if (frame.isShowing()) {
            return frame;
         }
      }
      return null;
   }

   /**
    * Runs a dialog task on the event thread in front of the window; the welcome screen's countdown
    * stands still meanwhile.
    */
   public static void invokeOnWindows(Window window, Runnable task) {
      Runnable run = () -> {
         if (window != null && window.isShowing()) {
            window.toFront();
         }
         WelcomeState.getInstance().setDialogOpen(true);
         try {
            task.run();
         } finally {
            WelcomeState.getInstance().setDialogOpen(false);
         }
      };
      if (SwingUtilities.isEventDispatchThread()) {
         run.run();
      } else {
         EventQueue.invokeLater(run);
      }
   }

   /** Runs a task on the event thread after the events already queued for the windows. */
   public static void invokeOnAllWindows(Runnable task) {
      EventQueue.invokeLater(task);
   }

   /**
    * Asks for a code: a modal prompt titled title, a digit pad when digits is set. Returns what it
    * ended with; help, when given, names the page of a Help choice.
    */
   public static LoginOptions showLoginDialog(Window owner, String title, MiscUrl help, boolean digits, boolean highlight,
         DialogBuilder builder) {
      builder.setHighlight(highlight);
      String ok = Messages.get("OK");
      String cancel = Messages.get("Cancel");
      String helpText = Messages.get("Help");
      Object[] options = help == null ? new Object[] { ok, cancel } : new Object[] { ok, cancel, helpText };
      JOptionPane pane = new JOptionPane(builder.getMessage() != null ? builder.getMessage() : title, JOptionPane.PLAIN_MESSAGE,
            JOptionPane.OK_CANCEL_OPTION, null, options, ok);
      pane.setWantsInput(true);
      CodeInputPaneUI codeUi = digits ? new CodeInputPaneUI(builder) : null;
      pane.setUI(codeUi != null ? codeUi : new AuthOptionPaneUI(builder));
      while (true) {
         JDialog dialog = pane.createDialog(owner, title);
         dialog.setVisible(true);
         dialog.dispose();
         Object value = pane.getValue();
         if (help != null && helpText.equals(value)) {
            help.fetchWithDialog(owner);
            pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            continue;
         }
         boolean confirmed = ok.equals(value);
         String code = null;
         if (confirmed) {
            Object input = pane.getInputValue();
            code = codeUi != null && !codeUi.getCodeText().isEmpty() ? codeUi.getCodeText() + input : String.valueOf(input);
         }
         return new LoginOptions(code, false, false, !confirmed, null);
      }
   }

   /**
    * Adds what the builder says about the prompt below it: its message, and where another choice
    * is allowed, a button that asks for another code or device.
    */
   public static void addInfoPanel(JPanel panel, DialogBuilder builder, ActionListener listener, Border border) {
      if (builder.getMessage() == null && !builder.isAllowCancel()) {
         return;
      }
      JPanel info = new JPanel(new BorderLayout(0, 5));
      info.setOpaque(false);
      info.setBorder(border);
      if (builder.getMessage() != null) {
         info.add(new JLabel(builder.getMessage()), BorderLayout.CENTER);
      }
      if (builder.isAllowCancel()) {
         JButton other = new JButton(Messages.get("Change_device"));
         other.addActionListener(listener);
         info.add(other, BorderLayout.SOUTH);
      }
      panel.add(info);
   }

   /** A button that closes the dialog it is in. */
   public static final class DialogButton {
      private final String key;

      DialogButton(String key) {
         this.key = key;
      }

      public JButton getButton() {
         JButton button = new JButton(Messages.get(key));
         button.addActionListener(e -> {
            Window window = SwingUtilities.getWindowAncestor(button);
            if (window != null) {
               window.setVisible(false);
               window.dispose();
            }
         });
         return button;
      }
   }
}
