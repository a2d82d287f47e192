/*
 * Base FocusRenderer with neutral defaults: painting does nothing, the offset is the same shared
 * zero Point on every call, and the size is the component's current size.
 */
package obtator.jtscomponents.effect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public abstract class AbstractEffect implements FocusRenderer  {
    public static final Point ORIGIN = new Point(0, 0);

    @Override
    public void paintEffect(Graphics focusComponent, Component focusTarget) {
    }

    @Override
    public Point getOffset(Component target) {
        return ORIGIN;
    }
    @Override
    public Dimension getComponentSize(Component c) {
       return c.getSize();
    }
}
