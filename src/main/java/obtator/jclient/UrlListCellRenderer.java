/*
 * Renders list entries with the default renderer and, only when getStartupArgs() returns null,
 * shows an AdditionalDemoUser entry by its getName(); other values keep the default text. The only
 * constructor is private.
 */
package obtator.jclient;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import obtator.trader.common.url.AdditionalDemoUser;

final class UrlListCellRenderer extends DefaultListCellRenderer {
    
    private UrlListCellRenderer(){}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String[] args = LoginContext.getStartupArgs();
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if(args != null) return component;
		if( component instanceof JLabel
            && value instanceof AdditionalDemoUser) {
            ((JLabel)component).setText(((AdditionalDemoUser)value).getName());
        }
		return component;
	}
}
