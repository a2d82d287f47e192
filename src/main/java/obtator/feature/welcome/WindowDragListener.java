/*
 * Moves a component by mouse drag. A press creates a WindowDragger from the pressed component and
 * point. Drags outside standalone mode move the component through it, and a release discards it.
 * The remaining mouse events are ignored.
 */
package obtator.feature.welcome;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class WindowDragListener implements MouseListener, MouseMotionListener {
  private WindowDragger dragger;

  WindowDragListener() {
  }

  @Override
  public void mousePressed(MouseEvent event) {
    dragger = new WindowDragger(event.getComponent(), event.getPoint());
  }

  @Override
  public void mouseDragged(MouseEvent event) {
    boolean standalone = StartupFlags.isStandalone();
    Point point = event.getPoint();
    if (!standalone && (dragger != null)) {
      dragger.drag(point);
    } else {
      // When no press was recorded, this drag event only starts tracking from its point, and the
      // component moves from the next drag.
      dragger = new WindowDragger(event.getComponent(), point);
    }
  }

  @Override
  public void mouseMoved(MouseEvent event) {
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    // Clearing it here makes each drag measure from its own press position.
    dragger = null;
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseClicked(MouseEvent event) {
  }
}
