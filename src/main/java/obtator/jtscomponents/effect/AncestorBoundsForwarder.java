/*
 * Passes ancestor move and resize events to a FocusEffect, dropping each event while
 * FocusEffect.isSuppressed reports the effect as suppressed.
 */
package obtator.jtscomponents.effect;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

public class AncestorBoundsForwarder implements HierarchyBoundsListener {
    final FocusEffect target;

    protected AncestorBoundsForwarder(FocusEffect effect) {
        this.target = effect;
    }

    @Override
    public void ancestorMoved(HierarchyEvent e) {
        // Suppressed events are discarded, not queued, so nothing replays them later.
        if (FocusEffect.isSuppressed(target)) return;

        target.onHierarchyMoved(e);
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onHierarchyResized(e);
    }
}
