package obtator.trader.common;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Calls matchSizes for the two components when the observed component is resized.
 */
final class ComponentResizeListener
extends ComponentAdapter
{
    /**
     * Sizes are copied from source to target; the listener is meant for source.
     */
    final Component source, target;
    
    ComponentResizeListener(Component source, Component target) {
        super();
        this.source = source;
        this.target = target;
    }
    public void componentResized(ComponentEvent e) {
        // Runs on every resize, so the target follows the source each time.
        ComponentUtils.matchSizes(source, new Component[]{target});
    }
}
