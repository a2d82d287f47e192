/*
 * Passes the four component events (hidden, moved, resized, shown) to the matching FocusEffect
 * handlers.
 */
package obtator.jtscomponents.effect;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class ComponentForwarder implements ComponentListener {
    final FocusEffect target;
    protected ComponentForwarder(FocusEffect effect) {
        this.target = effect;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // While FocusEffect.isSuppressed reports the effect as suppressed, each of the four events
        // is dropped before it reaches the effect, and none is replayed later.
        if (FocusEffect.isSuppressed(target)) return;

        target.onTargetHidden(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onTargetMoved(e);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onTargetResized(e);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onTargetShown(e);
    }
}
