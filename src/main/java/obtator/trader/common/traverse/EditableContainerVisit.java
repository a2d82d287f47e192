package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.text.JTextComponent;

/**
 * Visits only the text components that can be edited.
 */
class EditableContainerVisit extends TableAwareTraversal {

    EditableContainerVisit(ComponentVisitor visitor, Container root) {
        super(visitor, root, false);
    }

    @Override
    boolean accepts(Component component) {
        return component instanceof JTextComponent && ((JTextComponent) component).isEditable();
    }
}
