/*
 * Wraps a localized label into an action whose performAction passes the stored panel to the static
 * HyperlinkPanel.dismiss.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;
import obtator.trader.common.tag.LocalizedTag;

@SuppressWarnings("serial")
class ConnectionAction extends TaggedAction {
    /**
     * Panel handed to dismiss; it is set once, in the constructor.
     */
    final HyperlinkPanel owner;
    ConnectionAction(HyperlinkPanel owner, LocalizedTag text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void performAction(ActionEvent event) {
        // The panel's close action: closing is delegated to the panel.
        HyperlinkPanel.dismiss(owner);
    }
}
