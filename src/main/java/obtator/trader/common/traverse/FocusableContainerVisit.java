package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

/**
 * Visits only the components that can take the focus.
 */
class FocusableContainerVisit extends TableAwareTraversal {

    static Traversal create(ComponentVisitor visitor, Container root) {
        return new FocusableContainerVisit(visitor, root);
    }

    private FocusableContainerVisit(ComponentVisitor visitor, Container root) {
        super(visitor, root, false);
    }

    @Override
    boolean accepts(Component component) {
        return component.isFocusable();
    }
}
