package obtator.jtscomponents.plaf;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

/**
 * Listener that tracks moves and resizes of a bordered component's ancestors: the line decisions
 * depend on where the neighbours sit, so they are worked out again.
 */
final class SmartLineBoundsListener implements HierarchyBoundsListener {

  @Override
  public void ancestorMoved(HierarchyEvent e) {
    SmartLineBorder.handleShowingChange(e.getComponent());
  }

  @Override
  public void ancestorResized(HierarchyEvent e) {
    SmartLineBorder.handleShowingChange(e.getComponent());
  }
}
