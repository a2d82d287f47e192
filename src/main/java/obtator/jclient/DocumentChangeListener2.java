/*
 * Reacts to any change in the watched document, whether an insert, a removal or an attribute
 * change, by refreshing the frame's layout and then revalidating the input.
 */
package obtator.jclient;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener2 implements DocumentListener {
    final ClientFrame owner;

    DocumentChangeListener2(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // All three callbacks refresh the layout before validating.
        owner.refreshLayout();
        owner.validateInput();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.refreshLayout();
        owner.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.refreshLayout();
        owner.validateInput();
    }
}
