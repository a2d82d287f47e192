/*
 * Turns a mouse release over the component into a "click" action event for the target label,
 * keeping the original event id, time and modifiers.
 */
package obtator.jclient;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class ComponentReleaseListener extends MouseAdapter {
  final ActionLabelBase target;

  ComponentReleaseListener(ActionLabelBase target) {
    this.target = target;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
Point p = e.getPoint();
JComponent src = (JComponent)e.getSource();
// only fire when the release happens inside the component
if (p.x < 0 || p.y < 0)
    return;
// Bounds are half-open: on a component 100 pixels wide, a release at x=99 fires and one at x=100
// does not.
if (p.x >= src.getWidth() || p.y >= src.getHeight())
    return;
this.target.actionPerformed(new ActionEvent(src, e.getID(), "click", e.getWhen(), e.getModifiers()));
  }
  }
