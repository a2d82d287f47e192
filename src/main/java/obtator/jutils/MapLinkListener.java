/*
 * Runs the ActionListener that the actions map holds under the activated link's href text. The
 * listener gets an ActionEvent with the pane as source and "#action" as command. Links with no
 * entry are logged with the whole message.
 */
package obtator.jutils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class MapLinkListener implements HyperlinkListener {
    /**
     * A raw map keyed by link description. Its values are cast to ActionListener, so any other
     * value type throws ClassCastException when that link is activated.
     */
    final Map actions;
    final String message;
    final HtmlTextPane owner;

    MapLinkListener(HtmlTextPane owner, Map actions, String message) {
        this.owner = owner;
        this.actions = actions;
        this.message = message;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            String key = e.getDescription();
            ActionListener action = (ActionListener) this.actions.get(key);
            if (action != null) {
                action.actionPerformed(new ActionEvent(this.owner, ActionEvent.ACTION_PERFORMED, "#action"));
                return;
            }

            Logs.logWarning("Unknown url action in the message:" + this.message);
        }

    }
}
