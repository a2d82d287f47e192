/*
 * Wraps another list cell renderer. The delegate builds the label first. When PreferredChannel's
 * check flag is nonzero, the label's text is replaced with the channel's enum name. The entry
 * equal to the service's preferred channel is then shown in bold italic. The service is fetched
 * once, when the renderer is created.
 */
package obtator.autoupdate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import obtator.jutils.StringUtils;

/**
 * Renders channel names, showing the preferred channel in bold italic.
 */
public class PreferredChannelCellRenderer implements ListCellRenderer {
    private final IAutoUpdateService service = AutoUpdateServiceProvider.getService();
    private final ListCellRenderer delegate;

    public PreferredChannelCellRenderer(ListCellRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int checkFlag = PreferredChannel.getCheckFlag();
        // The delegate must return a JLabel, otherwise this cast throws ClassCastException.
        JLabel component = (JLabel)delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (checkFlag != 0) {
            // A value that is not a PreferredChannel throws ClassCastException, and a null value
            // throws NullPointerException here.
            component.setText(((PreferredChannel)value).name());
            // The preferred channel is looked up again for every cell that is rendered.
            if (value.equals(service.getPreferredChannel())) {
                Font oldFont = component.getFont();
                // Only the style changes; the font name and size stay the same.
                component.setFont(new Font(oldFont.getFontName(), Font.BOLD | Font.ITALIC, oldFont.getSize()));
            }
        }
        if (StringUtils.getGuard() == null) {
            // Sets the flow flag to the check flag plus one, so a flag of 0 becomes 1.
            // InstallerType and UpdateErrorDialog both read this flag.
            PreferredChannel.setFlowFlag(checkFlag + 1);
        }
        return component;
    }
}
