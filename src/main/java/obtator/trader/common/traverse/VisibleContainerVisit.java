package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

/**
 * Visits only the components that are visible.
 */
class VisibleContainerVisit extends TableAwareTraversal {

    static Traversal create(ComponentVisitor visitor, Container root) {
        return new VisibleContainerVisit(visitor, root);
    }

    private VisibleContainerVisit(ComponentVisitor visitor, Container root) {
        super(visitor, root, false);
    }

    @Override
    boolean accepts(Component component) {
        return component.isVisible();
    }
}
