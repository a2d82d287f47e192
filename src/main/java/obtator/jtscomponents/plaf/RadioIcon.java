/*
 * Paints a round radio-button icon for an AbstractButton from the current secondary pallet. It
 * draws a filled circle, and when PlafArrays.getArray() is non-null it adds a centred dot for a
 * selected button and an outline ring one pixel outside the fill. The fill and dot switch to the
 * edit-disabled shades when the model is disabled.
 */
package obtator.jtscomponents.plaf;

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

public class RadioIcon implements Icon {
    private static final int defaultSize = 8;

    private final int size;

    public RadioIcon() {
        super();
        // Scaled default side; the protected constructor takes the side as given, with no minimum.
        this.size = ScaleFactors.scale(RadioIcon.defaultSize);
    }

    protected RadioIcon(final int size) {
        super();
        this.size = size;
    }


    @Override
    public int getIconHeight() {
        return this.size;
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
        final boolean clear = PlafArrays.getArray() != null;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        // c must be an AbstractButton, otherwise this cast throws.
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        final ColorScheme scheme = ThemeManager.getCurrentSecondaryPallet();
        final Color fillColor = model.isEnabled()
                                    ? scheme.getEditBackground()
                                    : scheme.getEditDisabledBackground();

        final Color borderColor = model.isEnabled()
                                      ? scheme.getEditForeground()
                                      : scheme.getEditDisabledForeground();

        g.translate(x, y);
        Color forgroundColor = g.getColor();
        final Stroke oldStroke = g2.getStroke();
        // The circle fills the whole icon square with no padding.
        final int interior = this.getIconHeight();
        g.setColor(fillColor);
        g.fillOval(0, 0, interior, interior);

        if (clear) {
            if(model.isSelected()) {
                g.setColor(borderColor);

                // Paint a smaller centered circle as the selection indicator.
                final int oInterior = interior / 3;
                // Rounding the third up to an even number makes the inset exactly half of it, so
                // the dot is centred. Side 9 gives 3, then 4, an oval at (2,2) of 5x5 with 2 px
                // left on each side. Side 8 gives 2, an oval at (1,1) of 6x6.
                final int oInterior1 = oInterior + (oInterior % 2);
                g.fillOval(oInterior1 / 2,
                           oInterior1 / 2,
                           interior - oInterior1,
                           interior - oInterior1);
            }

            g.setColor(scheme.getOutline());
            // drawOval spans width + 1 pixels, so the ring covers -1 to interior, one pixel
            // outside the fill on each side.
            g.drawOval(-1, -1, interior + 1, interior + 1);

            g2.setStroke(oldStroke);
            g.setColor(forgroundColor);
            g.translate(-x, -y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }
}
