package obtator.jtscomponents;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Global mouse motion listener that highlights the panel while the pointer is over it, and
 * repaints it only when that state changes.
 */
final class HoverTracker implements AWTEventListener {
    final HighlightPanel panel;

    HoverTracker(HighlightPanel panel) {
        this.panel = panel;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent) || !panel.isShowing()) {
            return;
        }
        MouseEvent e = (MouseEvent) event;
        if (e.getComponent() == null) {
            return;
        }
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panel);
        boolean inside = panel.contains(p);
        if (inside != HighlightPanel.isHighlighted(panel)) {
            HighlightPanel.setHighlighted(panel, inside);
            panel.repaint();
        }
    }
}
