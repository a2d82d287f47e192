package obtator.jtscomponents.effect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Decides where a focus effect lies relative to its target, how large it is, and what it draws:
 * the shape the halo is built from ({@link #paint}) and what is drawn over the halo
 * ({@link #paintFocus}).
 */
public interface FocusRenderer {
    void paintEffect(Graphics g, Component target);

    Point getOffset(Component target);

    Dimension getComponentSize(Component target);

    /**
     * Draws the target itself, as the shape of the halo.
     */
    default void paintWithReflection(Graphics g, Component target) {
        paintEffect(g, target);
    }

    default void paint(Graphics g, Component target) {
        paintWithReflection(g, target);
    }

    default void paintFocus(Graphics g, Component target) {
        paintEffect(g, target);
    }

    default Point getEffectLocation(Component target) {
        return getOffset(target);
    }

    default Dimension getEffectSize(Component target) {
        return getComponentSize(target);
    }
}
