/*
 * Draws a rounded focus ring for buttons whose UI registered it with the focus manager. The ring
 * uses a 2-pixel antialiased stroke in the theme's focus color and the same arc size as the
 * rounded border.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

import obtator.jtscomponents.effect.AbstractEffect;

class RoundedButtonFocusEffect extends AbstractEffect {
    /**
     * Captured once at construction, so later changes to the button's size property don't reach
     * the arc.
     */
    private       ModernUIUtils.ButtonSize  buttonSize;
    private final static int                FOCUS_STROKE_WIDTH = 2;
    /**
     * The rectangle is shrunk by the stroke width, so an 80-pixel-wide component gets a ring path
     * 78 wide.
     */
    private final static int                FOCUS_INSET        = FOCUS_STROKE_WIDTH;

    final AbstractModernRoundedButtonUI     owner;

    public RoundedButtonFocusEffect(final AbstractModernRoundedButtonUI owner, JComponent p_c) {
        this.owner = owner;
        buttonSize = ModernButtonUtils.getButtonSize( p_c );
    }

    @Override
    public void paintEffect( Graphics p_g, Component p_c ) {
        // Components other than JButton get nothing drawn.
        if( p_c instanceof JButton ) {
            Graphics2D g2    = (Graphics2D) p_g;
            Stroke     stroke = new BasicStroke( FOCUS_STROKE_WIDTH );
            g2.setStroke( stroke );
            Color focusColor = UIManager.getColor( "ModernButtonfocus.highlight" );
            g2.setColor( focusColor );

            int roundSize = RoundedButtonBorder.getArcSize( buttonSize, p_c );

            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

            g2.drawRoundRect( 0, 0, getComponentSize( p_c ).width - FOCUS_INSET, getComponentSize( p_c ).height
                    - FOCUS_INSET, roundSize, roundSize );
        }
    }
}
