/*
 * Paints the keyboard-focus ring for a check box that uses the launcher check box UI. The ring is
 * a square outline sized to the UI's default icon. getOffset works out where the effect's origin
 * sits: the top-left corner inside the check box border, moved down so the ring lines up with a
 * vertically centred check icon.
 */
package obtator.jtscomponents.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.border.Border;

import obtator.jtscomponents.effect.AbstractEffect;
import obtator.jtscomponents.plaf.modern.ModernColorAdjustment;

class CheckBoxFocusEffect
        extends AbstractEffect
{

    /**
     * The Ui.
     */
    final LauncherCheckBoxUI ui;

    /**
     * Instantiates a new check box focus effect.
     * @param anUi
     *            the Ui
     */
    CheckBoxFocusEffect(final LauncherCheckBoxUI anUi)
    {
        this.ui = anUi;
    }

    /**
     * {@inheritDoc}
     */
    public void paintEffect(final Graphics g, final Component c)
    {
        Graphics2D g2d = (Graphics2D) g;

        // A 3-pixel stroke is centred on the rectangle edge, so the ring spreads about one pixel
        // inward and one outward around the icon bounds.
        g2d.setStroke(
                new BasicStroke(3.0f));

        Color focusColor = ModernColorAdjustment.adjustColor(
                UIManager.getColor("ModernSystemblue"), ModernColorAdjustment.OPACITY_60);

        g2d.setColor(focusColor);

        g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // The rectangle is drawn at the effect origin, so its placement relies on getOffset having
        // shifted the origin onto the icon.
        Icon checkIcon = this.ui.getDefaultIcon();
        int iconHeight = checkIcon.getIconHeight();
        g2d.drawRect(
                0, 0, checkIcon.getIconWidth(), iconHeight);
    }

    @Override
    public Point getOffset(Component c)
    {
        // Components that are not check boxes, or that have no border, keep the effect at ORIGIN
        // with no adjustment.
        if (!(c instanceof JCheckBox))
        {
            return ORIGIN;
        }

        Border border = ((JCheckBox) c).getBorder();
        if (border == null)
        {
            return ORIGIN;
        }

        Border cbBorder = ((JCheckBox) c).getBorder();
        Insets borderInsets = cbBorder.getBorderInsets(c);

        int y = 0;
        int cbHeight = c.getHeight();
        boolean hasCheckIcon = this.ui.getDefaultIcon() instanceof CheckIcon;
        if (hasCheckIcon)
        {
            // Only a CheckIcon is centred. For example, with height 20, icon height 13 and insets
            // top 2 and bottom 2, y = (20 - 13 - 2 - 2) / 2 = 1, and the point is (left, 3). Any
            // other icon keeps y at 0.
            y = (cbHeight - this.ui.getDefaultIcon().getIconHeight()
                    - borderInsets.top - borderInsets.bottom) / 2;
        }

        return new Point(borderInsets.left, borderInsets.top + y);
    }
}
