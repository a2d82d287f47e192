/*
 * Moves a component so it follows the mouse. The constructor stores the start location and the
 * press point in screen coordinates, and each drag places the component at start plus the screen
 * distance moved. For example, start (100, 50), press at screen (300, 200) and drag to (320, 190)
 * give (120, 40).
 */
package obtator.feature.welcome;

import java.awt.Component;
import java.awt.Point;

public class WindowDragger {
  private final Component component;

  private final Point offset = new Point();
  private final Point startLocation = new Point();

  WindowDragger(Component component, final Point point) {
    boolean standalone = StartupFlags.isStandalone();

    this.component = component;

    if (standalone) {
      component.getLocation(startLocation);
    } else if (this.component != null) {
      component.getLocation(startLocation);
    }

    if (standalone) {
      point.setLocation(point);
    } else if (point != null) {
      offset.setLocation(point);
    } else {
      return;
    }

    // getLocationOnScreen throws when the component is not showing, so the offset then stays in
    // component coordinates.
    if (!standalone && !this.component.isShowing()) {
      return;
    }

    Point locationOnScreen = this.component.getLocationOnScreen();
    offset.x += locationOnScreen.x;
    offset.y += locationOnScreen.y;
  }

  /**
   * One listener serves as both mouse and motion listener, so presses, drags and releases share
   * the same WindowDragger.
   */
  public static void installDragger(Component component) {
    WindowDragListener listener = new WindowDragListener();
    component.addMouseListener(listener);
    component.addMouseMotionListener(listener);
  }

  void drag(Point point) {
    boolean live = StartupFlags.isLiveMode();
    if (this.component != null && point != null) {
      if (live && !this.component.isShowing()) {
        return;
      }

      // Using the current screen position keeps the result right even though setLocation moves the
      // component between events. The caller's Point is changed in place.
      Point locationOnScreen = this.component.getLocationOnScreen();
      point.x += locationOnScreen.x;
      point.y += locationOnScreen.y;

      component.setLocation(startLocation.x + (point.x - offset.x),
          startLocation.y + (point.y - offset.y));
    }
  }
}
