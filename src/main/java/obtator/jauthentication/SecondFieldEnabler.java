/*
 * Watches the first input field's document. Once its normalized text reaches the dialog's minimum
 * digit count, it detaches itself, enables the second field and moves focus there. Only insertions
 * are checked, and errors are logged through the dialog's logger rather than thrown.
 */
package obtator.jauthentication;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import obtator.jutils.Logs;

/**
 * Enables and focuses the second input field once the first one holds enough
 * characters.
  * */
class SecondFieldEnabler implements DocumentListener {

	// ////////////////////////////////////////////////////////////////////////
	// Representation
	// ////////////////////////////////////////////////////////////////////////

	final AuthenticationDialog owner;

	// ////////////////////////////////////////////////////////////////////////
	// Construction & Initialization
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a new system instance.
	 * 
	 * @param dialog
	 *            the owning dialog.
	 */
	SecondFieldEnabler(AuthenticationDialog dialog) {
		this.owner = dialog;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Implementation
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public void insertUpdate(DocumentEvent e) {
		String accountName = BaseMessage.getUserName();
		Document doc = e.getDocument();
		try {
			// An already enabled second field means there is nothing left to do, so the insertion
			// is ignored.
			boolean enabled = AuthenticationDialog.getPartTwoField(this.owner).isEnabled();
			int size = enabled ? 1 : 0;
			if (accountName != null) {
				if (enabled) {
					return;
				}
				// The length is taken after Logs.normalize, so it can differ from the raw document
				// length.
				size = Logs.normalize(doc.getText(0, doc.getLength())).length();
			}
			// For example, with a minimum of 6, inserting the sixth counted character enables the
			// second field.
			if (size >= this.owner.context.getMinDigits()) {
				// Detaching first means later insertions no longer re-run this check or pull focus
				// back.
				doc.removeDocumentListener(this);
				AuthenticationDialog.getPartTwoField(this.owner).setEnabled(true);
				AuthenticationDialog.getPartTwoField(this.owner).requestFocus();
			}
		} catch (Exception details) {

			AuthenticationDialog.getLogger().error("Failed to enable second input field", details);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Intentionally Empty
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Intentionally Empty
	}
}
// EOF
