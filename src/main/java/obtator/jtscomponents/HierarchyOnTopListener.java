/*
 * Lets a dialog follow its owner window's on-top changes only while the dialog is visible. On each
 * hierarchy change it registers the shared listener for the on-top property on the owner if the
 * dialog is showing, and removes it if not.
 */
package obtator.jtscomponents;

import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeListener;

import obtator.trader.common.WindowHolder;

final class HierarchyOnTopListener implements HierarchyListener {
    final WindowHolder target;
    final Window owner;
    final PropertyChangeListener ontopListener;

    HierarchyOnTopListener(WindowHolder c, Window owner, PropertyChangeListener ontopListener) {
        this.target = c;
        this.owner = owner;
        this.ontopListener = ontopListener;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // Hierarchy events with any other ID are ignored.
        switch ((int) e.getID()) {
            case HierarchyEvent.HIERARCHY_CHANGED:
                if (((target.getWindow().isVisible()))) {
                    // replace existing propChangeListener
                    owner.removePropertyChangeListener(OnTopWindow.ONTOP_PROPERTY,
                            ontopListener);
                    // Removing first keeps a single registration, because property change support
                    // would otherwise store the same listener twice. Re-adding also places it
                    // after any listeners the owner gained since.
                    owner.addPropertyChangeListener(OnTopWindow.ONTOP_PROPERTY,
                            ontopListener); // this should be the last listener
                } else {
                    owner.removePropertyChangeListener(
                            OnTopWindow.ONTOP_PROPERTY, ontopListener);
                }
                break;
        }
    }
}
