/*
 * Forwards each dispatched AWT event to MouseClickTracker for press-and-release tracking.
 */
package obtator.jutils;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

final class ClickEventListener implements AWTEventListener {
   public void eventDispatched(AWTEvent event) {
      MouseClickTracker.dispatch(event);
   }
}
