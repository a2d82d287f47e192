/*
 * Runs on the event thread after a release. If the release lies near the recorded press, it
 * rebuilds the release as a MOUSE_CLICKED CustomMouseEvent and posts that to the system event
 * queue.
 */
package obtator.jutils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

final class SyntheticClickPoster implements Runnable {
   final MouseEvent event;

   SyntheticClickPoster(MouseEvent event) {
      this.event = event;
   }

   public void run() {
      StringUtils[] guard = Logs.getHolder();
      // Read at run time, since a click event handled after the release was queued may already
      // have cleared it.
      Point pressPoint = MouseClickTracker.getPressPoint();
      if(guard != null) {
         if(pressPoint != null && MouseClickTracker.isClickCandidate(this.event)) {
            // 500 == MouseEvent.MOUSE_CLICKED
            CustomMouseEvent click = new CustomMouseEvent((Component)this.event.getSource(), 500, this.event.getWhen(), this.event.getModifiers(), this.event.getX(), this.event.getY(), this.event.getXOnScreen(), this.event.getYOnScreen(), this.event.getClickCount(), this.event.isPopupTrigger(), this.event.getButton());
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(click);
         }

         // Cleared whether or not a click was posted, so the next release needs a fresh press.
         MouseClickTracker.setPressPoint((Point)null);
      }
   }
}
