/*
 * Reapplies a window's on-top state each time its title property changes, through
 * OnTopManager.refreshWindow.
 */
package obtator.jtscomponents;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import obtator.trader.common.WindowHolder;

final class TitleChangeListener implements PropertyChangeListener {
    final WindowHolder target;

    TitleChangeListener(WindowHolder c) {
        this.target = c;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        OnTopManager.refreshWindow(target.getWindow());
    }
}
