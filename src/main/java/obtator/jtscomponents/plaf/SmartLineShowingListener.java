/*
 * Forwards hierarchy events to SmartLineBorder.handleShowingChange, dropping those without the
 * showing-changed flag when CallStack.current() is non-null, so the shared showing set tracks
 * appearance changes.
 */
package obtator.jtscomponents.plaf;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Listener that tracks showing changes.
 */
final class SmartLineShowingListener implements HierarchyListener {

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    int[] guard = CallStack.current();
    if (guard != null) {
      // 4 is the SHOWING_CHANGED flag
      if ((e.getChangeFlags() & 4L) == 0L) {
        return;
      }
    }

    SmartLineBorder.handleShowingChange(e.getComponent());
  }
}
