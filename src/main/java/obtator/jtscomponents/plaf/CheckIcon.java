/*
 * Paints a square checkbox icon for an AbstractButton: a padded box filled and outlined from the
 * current secondary pallet, plus a two-line check mark when the button is selected. paintIcon
 * reads the button model and takes its colours, sizes and stroke width from protected getters that
 * subclasses can override.
 */
package obtator.jtscomponents.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

import obtator.ScaleFactors;

public class CheckIcon implements Icon {
    /**
     * Unscaled pixel defaults; the public constructor runs both through ScaleFactors.scale.
     */
    private static final int defaultSize = 8;
    private static final int defaultPadding = 4;

    private final int padding;
    private final int size;

    public CheckIcon() {
        this(ScaleFactors.scale(CheckIcon.defaultSize),
             ScaleFactors.scale(CheckIcon.defaultPadding));
    }

    protected CheckIcon(final int size,
                        final int padding) {

        super();
        // Clamping keeps zero or negative arguments drawable, so (0, -3) becomes size 2 and
        // padding 1.
        this.size = Math.max(size, 2);
        this.padding = Math.max(padding, 1);
    }

    protected int getOuterSize() {
        // With the unscaled defaults this is 8 + 2 * 4 = 16.
        return this.size + (2 * this.getPadding());
    }

    protected int getPadding() {
        return this.padding;
    }

    @Override
    public int getIconHeight() {
        return this.getOuterSize();
    }

    @Override
    public int getIconWidth() {
        return this.getIconHeight();
    }

    @Override
    public void paintIcon(final Component c,
                          final Graphics g,
                          final int x,
                          final int y) {

        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        // c must be an AbstractButton; any other component makes this cast throw.
        final ButtonModel model = ((AbstractButton) c).getModel();
        final ColorScheme scheme = ThemeManager.getCurrentSecondaryPallet();
        final boolean enabled = model.isEnabled();
        final boolean clear = PlafArrays.getArray() != null;
        final boolean pressed = model.isPressed();
        final Color backgroundColor = this.getBackgroundColor(model, scheme, enabled);
        final Color borderColor =  pressed ? Color.DARK_GRAY : scheme.getOutline();
        final int p = this.getPadding();
        // This equals size again, so with the defaults it is 16 - 2 * 4 = 8.
        final int interior = this.getOuterSize() - (2 * p);

        g.translate(x + p, y + p);

        final Color forgroundColor = g.getColor();
        final Stroke oldStroke = g2.getStroke();

        // Fill
        g.setColor(backgroundColor);
        g.fillRect(0, 0, interior, interior);

        // Outline
        g.setColor(borderColor);
        // drawRect covers width + 1 pixels, so interior - 1 puts the outline on the same area as
        // the fill.
        g.drawRect(0, 0, interior - 1, interior - 1);

        // Check
        if (clear) {
            // The check mark and the restore steps run only when PlafArrays.getArray() is
            // non-null; selection then decides whether the mark is drawn.
            final boolean checked = model.isSelected();
            if (checked)
                this.paintCheckMark(g, interior, p, scheme, enabled, pressed);

            // Resets antialiasing to the default hint and puts back the saved stroke, the saved
            // colour and the original origin.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            // Cleanup.
            g2.setStroke(oldStroke);
            g.setColor(forgroundColor);
            g.translate(-x - p, -y - p);
        }
    }

    protected Color getFillColor(final ColorScheme scheme, final boolean enabled) {
        return enabled ? scheme.getEditBackground() : scheme.getEditDisabledBackground();
    }

    protected Color getBorderColor(final ColorScheme scheme, final boolean enabled) {
        // Colours the check mark; the box outline instead comes from the pallet outline or from
        // dark grey.
        return enabled ? scheme.getEditForeground() : scheme.getEditDisabledForeground();
    }

    protected Color getBackgroundColor(final ButtonModel model,
                                       final ColorScheme scheme,
                                       final boolean enabled) {

        // Pressing overrides the pallet fill with light grey, whether the button is enabled or
        // not.
        return model.isPressed()
            ? Color.LIGHT_GRAY
            : this.getFillColor(scheme, enabled);
    }

    protected void paintCheckMark(final Graphics g,
                                  final int interior,
                                  final int padding,
                                  final ColorScheme scheme,
                                  final boolean enabled,
                                  final boolean pressed) {


        final Color borderColor = this.getBorderColor(scheme, enabled);
        final Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(this.getStrokeWidth(padding)));
        g.setColor(borderColor);

        // Shifts the mark 1 px right and 3 px up. With interior 8 the lines run (1,6), (2,8),
        // (6,2) and land at (2,3), (3,5), (7,-1) in box coordinates, so the tip pokes above the
        // box.
        g.translate(1, -3);
        g.drawLine(1, 2 * interior / 3 + 1, interior / 3, interior);
        g.drawLine(interior / 3, interior, interior - 2, 2);
        g.translate(-1, 3);
    }

    protected float getStrokeWidth(final int padding) {
        // Fixed at 1.5 px whatever the padding; an override receives the padding and can scale the
        // stroke with it.
        return 1.5F;
    }
}
