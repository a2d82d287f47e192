/*
 * Puts a stored cursor back on a stored window when run, so WaitCursorTask can schedule it after
 * showing the wait cursor.
 */
package obtator.jutils;

import java.awt.Cursor;
import java.awt.Window;

class CursorRestorer implements Runnable {
   final Window window;
   final Cursor cursor;
   final WaitCursorTask owner;

   CursorRestorer(WaitCursorTask owner, Window window, Cursor cursor) {
      this.owner = owner;
      this.window = window;
      this.cursor = cursor;
   }

   public void run() {
      this.window.setCursor(this.cursor);
   }
}
