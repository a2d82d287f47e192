/*
 * Button border that hands painting to one of four borders chosen from the button model's state.
 * Its insets are the largest on each side across all four, so the button's size does not change
 * when the state changes.
 */
package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class StateBorder extends AbstractBorder
{
    protected Border defaultBorder;
    protected Border rolloverBorder;
    protected Border pressedBorder;
    protected Border armedBorder;

    public StateBorder(Border defaultBorder, Border rolloverBorder, Border pressedBorder, Border armedBorder)
    {
        this.defaultBorder = defaultBorder;
        this.rolloverBorder = rolloverBorder;
        this.pressedBorder = pressedBorder;
        this.armedBorder = armedBorder;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        // Non-button components get no border painted, although their insets are still computed
        // from the four borders.
        if (!(component instanceof AbstractButton)) return;
        ButtonModel model = ((AbstractButton)component).getModel();

        // Disabled buttons always use the default border, whatever the rollover or press state.
        if (!model.isEnabled()) {
            this.defaultBorder.paintBorder(component, graphics, x, y, width, height);
            return;
        }
        // Priority is armed, then pressed, then rollover. During a normal mouse press the model is
        // both armed and pressed, so the armed border shows. The pressed border shows only while
        // the button stays pressed but disarmed, as when the pointer is dragged off it.
        if (model.isArmed()) {
            this.armedBorder.paintBorder(component, graphics, x, y, width, height);
        }
        else if (model.isPressed()) {
            this.pressedBorder.paintBorder(component, graphics, x, y, width, height);
        }
        else if (model.isRollover()) {
            this.rolloverBorder.paintBorder(component, graphics, x, y, width, height);
        }
        else {
            this.defaultBorder.paintBorder(component, graphics, x, y, width, height);
        }
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        Insets armedInsets = this.armedBorder.getBorderInsets(component);
        Insets pressedInsets = this.pressedBorder.getBorderInsets(component);
        Insets rolloverInsets = this.rolloverBorder.getBorderInsets(component);
        Insets defaultInsets = this.defaultBorder.getBorderInsets(component);

        // Example: top insets of 2, 4, 1 and 3 give a top inset of 4. Every border is queried, so
        // none of the four may be null.
        insets.top = Math.max(Math.max(armedInsets.top, pressedInsets.top), Math.max(rolloverInsets.top, defaultInsets.top));

        insets.left = Math.max(Math.max(armedInsets.left, pressedInsets.left), Math.max(rolloverInsets.left, defaultInsets.left));

        insets.bottom = Math.max(Math.max(armedInsets.bottom, pressedInsets.bottom), Math.max(rolloverInsets.bottom, defaultInsets.bottom));

        insets.right = Math.max(Math.max(armedInsets.right, pressedInsets.right), Math.max(rolloverInsets.right, defaultInsets.right));

        return insets;
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        // A fresh Insets object is allocated on each call, so callers may modify the result.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }
}
