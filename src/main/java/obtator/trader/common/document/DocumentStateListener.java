/*
 * Callback that FilteredDocument listeners implement; NumericFieldStateListener recolours its
 * field from each event.
 */
package obtator.trader.common.document;

import java.util.EventListener;

public interface DocumentStateListener extends EventListener {
    void stateChanged(DocumentStateEvent e);
}
