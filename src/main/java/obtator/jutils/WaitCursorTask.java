package obtator.jutils;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import obtator.jutils.thread.Task;

/**
 * Shows the wait cursor on the active window and restores the previous cursor
 * after the given number of seconds.
 */
final class WaitCursorTask implements Runnable {
   final int seconds;

   WaitCursorTask(int seconds) {
      this.seconds = seconds;
   }

   public void run() {
      StringUtils[] guard = Logs.getHolder();
      Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      // A null active window returns before getCursor is reached, whatever the guard.
      if(guard != null || window == null) {
         if(window == null) {
            return;
         }
      }

      Cursor previousCursor = window.getCursor();
      // 3 == Cursor.WAIT_CURSOR
      window.setCursor(Cursor.getPredefinedCursor(3));
      // Seconds become milliseconds for the delay, so 2 seconds gives 2000; the restorer puts back
      // the cursor read before the wait cursor was set.
      Task.submitRepeating(1000 * this.seconds, new CursorRestorer(this, window, previousCursor));
   }
}
