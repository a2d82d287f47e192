/*
 * Listens to a JOptionPane's property changes and disposes of the owning OptionDialog. It does so
 * only while that dialog is visible, and only once the pane's value property becomes a real
 * choice: non-null and not JOptionPane.UNINITIALIZED_VALUE.
 */
package obtator.jutils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

final class DialogCloser implements PropertyChangeListener {
	final OptionDialog owner;
	final JOptionPane pane;

	DialogCloser(OptionDialog optionDialog,
			 JOptionPane pane) {
		this.owner = optionDialog;
		this.pane = pane;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	    if (Logs.getHolder() != null && owner.isVisible()) {
    		if (event.getSource() == pane) {
    		    if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
    	    		if (event.getNewValue() != null) {
    		    		Object value = event.getNewValue();
    		    		// Compared by identity, because UNINITIALIZED_VALUE is the marker the pane
    		    		// holds before any choice is made.
    		    		if (value != JOptionPane.UNINITIALIZED_VALUE) {
    	    					owner.dispose();
    	    			}
    	    		}
    		    }
    		}
	    }
	}
}
