/*
 * Passes property change events to a FocusEffect, dropping them while FocusEffect.isSuppressed
 * reports it suppressed.
 */
package obtator.jtscomponents.effect;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PropertyForwarder implements PropertyChangeListener {
    final FocusEffect target;
    protected PropertyForwarder(FocusEffect effect) {
        this.target = effect;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (FocusEffect.isSuppressed(target)) return;

        target.onPropertyChanged(e);
    }
}
