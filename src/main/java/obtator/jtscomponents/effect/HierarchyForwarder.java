/*
 * Passes hierarchy change events to a FocusEffect, dropping them while FocusEffect.isSuppressed
 * reports it suppressed.
 */
package obtator.jtscomponents.effect;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public class HierarchyForwarder implements HierarchyListener {
    final FocusEffect target;
    protected HierarchyForwarder(FocusEffect effect) {
        this.target = effect;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onHierarchyChanged(e);
    }
}
