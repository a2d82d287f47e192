/*
 * Draws a one-pixel rounded outline around a button, using the UIManager colour
 * ModernButtonoutside.border adjusted by ModernColorAdjustment.OPACITY_20. The corner arc depends
 * on the ButtonSize, and the border reserves one pixel at the top and none on the other sides.
 * paintBorder sets antialiasing and a colour, then restores both.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 *  A rounded button border.
 */

public class RoundedButtonBorder implements Border {
    private final ModernUIUtils.ButtonSize buttonSize;

    /**
     * Read once when the class is initialised, so later changes to this UIManager entry are not
     * picked up.
     */
    private static final Color OUTSIDE_BORDER_COLOR = UIManager.getColor("ModernButtonoutside.border");

    private static final int DEFAULT_ARC = 8;

    public RoundedButtonBorder(ModernUIUtils.ButtonSize buttonSize) {
        this.buttonSize = buttonSize;
    }

    /**
     * In standard mode, a size with rounded sides uses the button's scaled font size as the arc,
     * so a 14-pixel scaled font gives a 14-pixel arc. Every other size gets DEFAULT_ARC, 8 pixels.
     */
    public static int getArcSize(ModernUIUtils.ButtonSize buttonSize, Component c) {
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();
        int arcSize = buttonSize.isRoundedSide() ? 1 : 0;

        if (insitu) {
            arcSize = arcSize != 0 ? ModernButtonUtils.getScaledFontSize(c, buttonSize) : DEFAULT_ARC;
        }
        return arcSize;
    }

    /**
     * Only the top pixel is reserved, although the outline is drawn around all four sides.
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 0, 0, 0);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        Color col = g2d.getColor();
        Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(c.isEnabled()
                        ? ModernColorAdjustment.adjustColor(OUTSIDE_BORDER_COLOR, ModernColorAdjustment.OPACITY_20)
                        : ModernColorAdjustment.adjustColor(OUTSIDE_BORDER_COLOR, ModernColorAdjustment.OPACITY_20));

        int arcSize = getArcSize(buttonSize, c);
        Dimension d = new Dimension(arcSize, arcSize);
        // drawRoundRect covers width + 1 pixels, so width - 2 keeps the right and bottom strokes
        // one pixel inside the component. The y coordinate is fixed at 0 rather than taken from
        // the y argument.
        g2d.drawRoundRect(x, 0, width - 2, height - 2, d.width, d.height);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g2d.setColor(col);
    }
}
