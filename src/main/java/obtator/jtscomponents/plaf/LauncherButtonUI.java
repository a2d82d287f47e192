/*
 * Metal-based button UI shared by every button. It registers the focus effect manager on install
 * and removes it on uninstall. When a filled, enabled button is painted, a three-colour gradient
 * is drawn behind the content, and the same gradient is drawn for the pressed state. The standard
 * focus rectangle is suppressed.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import obtator.jtscomponents.effect.FocusManager;

public class LauncherButtonUI extends MetalButtonUI
{
    /**
     * One stateless instance serves all buttons, so per-button data must not be stored in fields
     * of this class.
     */
    private static final BasicButtonUI sharedInstance = new LauncherButtonUI();
    private static final String PROPERTY_PREFIX = "Button.";
    private static final String HIGHLIGHT_KEY =
            "Button.highlight";
    private static final String SHADOW_KEY =
            "Button.shadow";

    public static ComponentUI createUI(JComponent component)
    {
        return sharedInstance;
    }

    @Override
    protected String getPropertyPrefix()
    {
        return "Button.";
    }

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        FocusManager.install(c);
    }

    @Override
    public void uninstallUI(JComponent component)
    {
        super.uninstallUI(component);
        FocusManager.uninstall(component);
    }

    public void update(Graphics graphics, JComponent component)
    {
        AbstractButton button = (AbstractButton)component;

        // Unfilled or disabled buttons fall back to Metal's own update and get no gradient.
        if ((!button.isContentAreaFilled()) || (!component.isEnabled()))
        {
            super.update(graphics, component);
            return;
        }

        paintBevel(
                graphics,
                component);

        paint(graphics, component);
    }

    @Override
    protected void paintButtonPressed(Graphics graphics, AbstractButton button)
    {
        // Skips the gradient when the content area is not filled, which keeps transparent buttons
        // transparent while pressed.
        if (button.isContentAreaFilled())
            paintBevel(
                    graphics,
                    button);
    }

    private static void paintBevel(Graphics g, JComponent component)
    {
        // Both UIManager colours are looked up on every paint, so changing Button.highlight or
        // Button.shadow takes effect on the next repaint.
        Color highlight = UIManager.getColor(HIGHLIGHT_KEY);
        Color background = component.getBackground();
        Color shadow = UIManager.getColor(SHADOW_KEY);

        LauncherPaintUtils.fillTripleGradient(g, component, shadow, background, highlight);
    }

    /**
     * The empty body stops Metal from drawing its dotted focus rectangle.
     */
    @Override
    protected void paintFocus(
            Graphics graphics,
            AbstractButton button,
            Rectangle viewRect,
            Rectangle textRect,
            Rectangle iconRect)
    {
    }
}
