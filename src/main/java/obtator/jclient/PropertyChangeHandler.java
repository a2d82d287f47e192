/*
 * Forwards every property change, whatever the property name or values, to the frame's
 * onPropertyChanged without passing the event along.
 */
package obtator.jclient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
    final ClientFrame owner;

    PropertyChangeHandler(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        owner.onPropertyChanged();
    }
}
