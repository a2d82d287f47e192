/*
 * Callback registered on CharFilterBase documents through addStateListener; each implementation
 * here recolours its field.
 */
package obtator.trader.common.document;

import java.util.EventListener;

public interface FieldStateListener extends EventListener {
    void stateChanged(FieldStateEvent e);
}
