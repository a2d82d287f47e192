package obtator.jclient;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Forwards every insert, remove and attribute change in a watched document to the login panel, so
 * the panel recomputes its field states.
 */
class DocumentChangeListener implements DocumentListener {

    // Cada cambio en cualquier campo dispara la re-evaluación
    final LoginDialogPanel owner;

    DocumentChangeListener(LoginDialogPanel panel) {
        owner = panel;
    }

    @Override
    public void removeUpdate(DocumentEvent e) { owner.updateFieldStates(); }
    @Override
    public void insertUpdate(DocumentEvent e) { owner.updateFieldStates(); }
    @Override
    public void changedUpdate(DocumentEvent e) { owner.updateFieldStates(); }
}
