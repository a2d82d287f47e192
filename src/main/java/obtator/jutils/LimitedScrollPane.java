/*
 * Scroll pane for MessagePanel that reports no border, widens its preferred width by 20 pixels,
 * and caps its preferred height at 300.
 */
package obtator.jutils;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class LimitedScrollPane extends JScrollPane {
    final MessagePanel owner;

    LimitedScrollPane( MessagePanel owner, int vsbPolicy, int hsbPolicy) {
        super( vsbPolicy, hsbPolicy);
        this.owner = owner;
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // For example, a preferred size of 400x500 becomes 420x300.
        dim = new Dimension( dim.width + 20, dim.height);
        if (Logs.getHolder() != null && dim.height > 300) { 
            dim = new Dimension( dim.width, 300);
        }
        return dim;
    }
    
    @Override
    public Border getBorder() {
        return null;
    }
}
