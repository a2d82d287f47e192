/*
 * Paints a background colour through a component tree and picks that colour from the theme. With
 * highlight on, the colour is a fixed dark or light tone chosen by whether the dark theme is
 * active. With highlight off, it is the background of the current secondary palette.
 */
package obtator.jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

class ComponentColors {
    private static final Color DARK_COLOR  = new Color(68, 1, 1);
    private static final Color LIGHT_COLOR = new Color(168, 129, 129);

    private ComponentColors() {}

    static final Color pickColor(boolean highlight) {
        return highlight ? currentColor() : themeColor();
    }

    private static final Color currentColor() {
        return obtator.jtscomponents.plaf.ThemeManager.isDarkTheme()
            ? DARK_COLOR : LIGHT_COLOR;
    }

    private static Color themeColor()
    {
        return obtator.jtscomponents.plaf.ThemeManager.getCurrentSecondaryPallet().backgroundColor();
    }

    static final void setBackgroundRecursive(Component comp, Color bg) {
        Component[] children;

        if (!isPaintable(comp)) {
            return;
        }
        comp.setBackground(bg);

        // Only containers have children to visit.
        if (!(comp instanceof Container)) {
            return;
        }

        children = ((Container) comp).getComponents();

        // A child that is not paintable is skipped, along with everything beneath it, because the
        // recursion returns before it reaches that child's own children.
        for (Component child : children) {
            setBackgroundRecursive(child, bg);
        }
    }

    // Decides which components receive the background colour
    private static boolean isPaintable(Component comp) {
        // Components that manage their own colour are excluded first, even if they also match a
        // listed type. Plain AWT containers qualify, but Swing components qualify only if they are
        // one of the listed types.
        return !(comp instanceof CustomColorComponent)
                && !(comp instanceof trader.common.ColoredComponent)
                && (((comp instanceof Container) && !(comp instanceof JComponent))
                    || (comp instanceof JRootPane)
                    || (comp instanceof JLayeredPane)
                    || (comp instanceof JPanel)
                    || (comp instanceof JCheckBox)
                    || (comp instanceof JLabel));
    }
}
