/*
 * Stores the combo box's selected item as the shared selected value, then asks the selection model
 * to update.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectListener implements ActionListener {
	ComboSelectListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		LoginContext.setSelectedValue(LoginContext
				.selectionComboBox(m_ctx).getSelectedItem());
		LoginContext.selectionModel(m_ctx).update();
	}
	
	private final LoginContext m_ctx;
}
