/*
 * Paints a Swing component through one shared instance. It looks up JComponent's protected
 * paintComponent, paintBorder and paintChildren once by reflection, makes them callable, and
 * invokes them in turn. If the lookup failed or the component is not a JComponent, it calls the
 * public paint method instead.
 */
package obtator.jtscomponents.effect;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;

import obtator.jutils.Logs;

public class SwingPaintEffect extends AbstractEffect {
    public static final SwingPaintEffect INSTANCE = new SwingPaintEffect();

    private static final Class<JComponent> componentClass = JComponent.class;
    private static Method paintComponentMethod;
    private static Method paintBorderMethod;
    private static Method paintChildrenMethod;

    static {
        // getDeclaredMethod searches only JComponent itself, and setAccessible is needed because
        // all three methods are protected.
        try {
            paintComponentMethod = componentClass.getDeclaredMethod("paintComponent", Graphics.class);
            paintBorderMethod = componentClass.getDeclaredMethod("paintBorder", Graphics.class);
            paintChildrenMethod = componentClass.getDeclaredMethod("paintChildren", Graphics.class);

            paintComponentMethod.setAccessible(true);
            paintBorderMethod.setAccessible(true);
            paintChildrenMethod.setAccessible(true);
        } catch (NoSuchMethodException | RuntimeException e) {
            // Clearing all three together means a partial failure never leaves a mix; the null
            // check in paintWithReflection then routes every call to paint.
            paintComponentMethod = null;
            paintBorderMethod = null;
            paintChildrenMethod = null;
            Logs.logWarning(e.getMessage());
        }
    }

    private SwingPaintEffect() {
        // use INSTANCE singleton
    }

    @Override
    public void paintWithReflection(Graphics g, Component component) {
        if (component instanceof JComponent) {
            // The reflective path is used only when all three lookups succeeded.
            if (paintComponentMethod != null && paintBorderMethod != null && paintChildrenMethod != null) {
                try {
                    // Calls follow Swing's own paint order: body, then border, then children drawn
                    // over both.
                    paintComponentMethod.invoke(component, g);
                    paintBorderMethod.invoke(component, g);
                    paintChildrenMethod.invoke(component, g);
                } catch (InvocationTargetException e) {
                    // An exception from inside a paint method stops the remaining calls, and only
                    // this warning is logged.
                    Logs.logWarning("InvocationTargetException: Unable to invoke paint methods via reflection");
                } catch (IllegalAccessException e1) {
                    Logs.logWarning("IllegalAccessException: Unable to invoke paint methods via reflection");
                }
            } else {
                component.paint(g);
            }
        } else {
            component.paint(g);
        }
    }
}
