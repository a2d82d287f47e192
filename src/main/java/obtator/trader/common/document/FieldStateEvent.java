/*
 * Immutable event holding a source object plus editable and highlighted flags;
 * TextFieldStateListener and PasswordFieldStateListener pass it on to pick a field background.
 */
package obtator.trader.common.document;

import javax.swing.JComponent;

public class FieldStateEvent {
    private final boolean editable;
    /**
     * Typed as Object because one constructor stores a CharFilterBase and the other a JComponent,
     * so callers must check the type before casting.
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

    public FieldStateEvent(CharFilterBase document, boolean editable, boolean highlighted) {
        this.component = document;
        this.editable = editable;
        this.highlighted = highlighted;
    }

    public FieldStateEvent(JComponent component, boolean editable, boolean highlighted) {
        this.component = component;
        this.editable = editable;
        this.highlighted = highlighted;
    }
}
