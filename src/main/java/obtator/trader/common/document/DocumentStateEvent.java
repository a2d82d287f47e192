/*
 * Immutable event holding a source object plus editable and highlighted flags, delivered to
 * DocumentStateListener.stateChanged; NumericFieldStateListener reads only the highlighted flag to
 * choose a background.
 */
package obtator.trader.common.document;

import javax.swing.JComponent;

public class DocumentStateEvent {
    private final boolean editable;
    /**
     * Typed as Object because one constructor stores a FilteredDocument and the other a
     * JComponent, so callers must check the type before casting.
     */
    private final Object component;
    private final boolean highlighted;

    public Object getComponent() {
        return component;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public DocumentStateEvent(FilteredDocument document, boolean editable, boolean highlighted) {
        this.component = document;
        this.editable = editable;
        this.highlighted = highlighted;
    }

    public DocumentStateEvent(JComponent component, boolean editable, boolean highlighted) {
        this.component = component;
        this.editable = editable;
        this.highlighted = highlighted;
    }
}
