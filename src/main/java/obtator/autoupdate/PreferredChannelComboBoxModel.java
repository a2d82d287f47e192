/*
 * Fills the combo box with the PreferredChannel constants whose isEnabled is true, in declaration
 * order. It then selects the service's preferred channel.
 */
package obtator.autoupdate;

import javax.swing.DefaultComboBoxModel;

/**
 * Only adds enabled preferred channels and selects the user's preferred one.
 */
public class PreferredChannelComboBoxModel extends DefaultComboBoxModel<PreferredChannel> {
    public PreferredChannelComboBoxModel() {
        int checkFlag = PreferredChannel.getCheckFlag();
        for (PreferredChannel channel : PreferredChannel.values()) {
            if (checkFlag == 0) {
                // A zero check flag ends the constructor on the first loop pass, so the model
                // stays empty and nothing is selected.
                return;
            }
            if (channel.isEnabled()) {
                addElement(channel);
            }
        }
        setSelectedItem(AutoUpdateServiceProvider.getService().getPreferredChannel());
    }
}
