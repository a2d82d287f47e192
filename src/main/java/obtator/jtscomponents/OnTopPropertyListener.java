/*
 * Reapplies a window's on-top state whenever the window fires its own on-top property, by passing
 * the window to OnTopManager.refreshWindow.
 */
package obtator.jtscomponents;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import obtator.trader.common.WindowHolder;

final class OnTopPropertyListener implements PropertyChangeListener {
    final WindowHolder target;

    OnTopPropertyListener(WindowHolder c) {
        this.target = c;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        OnTopManager.refreshWindow(target.getWindow());
    }
}
