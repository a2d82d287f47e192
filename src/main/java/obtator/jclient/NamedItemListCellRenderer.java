/*
 * Renders list entries with the default list renderer and then, only when
 * LoginContext.getStartupArgs() returns null, replaces the text of BeeUser entries with their
 * toLoginString(); other values keep the default text.
 */
package obtator.jclient;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class NamedItemListCellRenderer extends DefaultListCellRenderer {
    
    final SelectorPanel owner;
    
    NamedItemListCellRenderer(SelectorPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Calling the default renderer first keeps its selection colours and focus border; only
        // the label text changes afterwards.
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String[] args = LoginContext.getStartupArgs();
		if((args != null) ) return component;
        if (component instanceof JLabel
            && value instanceof BeeUser) {
            ((JLabel) component).setText(((BeeUser) value).toLoginString());
        }
        return component;
    }
}
