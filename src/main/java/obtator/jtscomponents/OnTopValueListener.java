/*
 * Reacts to the owner window's on-top property on behalf of a held dialog.
 */
package obtator.jtscomponents;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import obtator.jutils.Logs;
import obtator.trader.common.WindowHolder;

final class OnTopValueListener implements PropertyChangeListener {
    final WindowHolder target;

    OnTopValueListener(WindowHolder c) {
        this.target = c;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof Boolean) {
            boolean value = (Boolean) evt.getNewValue();
            // With true, the dialog is set on top and then refreshed; with false, it is only
            // refreshed. A non-Boolean value is logged, then refreshed too, so refreshWindow runs
            // in every case.
            if (value) {
                ((OnTopWindow) target.getWindow()).setOnTop(true);
            } else {
                OnTopManager.refreshWindow(target.getWindow());
                return;
            }
        } else {
            Logs.logWarning("can't recognize event value [" + evt + "]");
        }
        OnTopManager.refreshWindow(target.getWindow());
    }
}
