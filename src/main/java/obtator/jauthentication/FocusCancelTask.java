package obtator.jauthentication;

import javax.swing.JButton;

/**
 * Gives the cancel button of the SMS panel the focus once the panel is in a realized window.
 */
class FocusCancelTask implements Runnable {
   FocusCancelTask(final SmsCodePanel panel, final JButton cancel) {
      this.panel = panel;
      this.cancel = cancel;
   }

   @Override
   public void run() {
      if (panel.isShowing()) {
         cancel.requestFocusInWindow();
      }
   }

   final SmsCodePanel panel;
   final JButton cancel;
}
