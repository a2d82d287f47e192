/*
 * Runs a ContainerWalker over a root but routes its visits through a VisitorDelegate, so tables
 * can be kept from the caller's visitor. While FontScaler is inactive, the delegate forwards only
 * components that accepts approves. enter and exit pass straight to the wrapped walker, and create
 * builds a recursive one.
 */
package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import obtator.jutils.StringUtils;

class TableAwareTraversal implements Traversal {

    private final ComponentVisitor visitor;
    private ComponentVisitor wrappedVisitor;
    private final Traversal traversal;

    static Traversal create(ComponentVisitor visitor, Container root) {
        return new TableAwareTraversal(visitor, root, true);
    }

    TableAwareTraversal(ComponentVisitor visitor, Container root, boolean recursive) {
        final boolean scaleInactive = FontScaler.isInactive();
        this.visitor = visitor;
        if (scaleInactive) {
            this.wrappedVisitor = new VisitorDelegate(this);

            if (recursive) {
                this.traversal = ContainerWalker.createRecursive(wrappedVisitor, root);
            } else {
                this.traversal = ContainerWalker.createShallow(wrappedVisitor, root);
            }
        } else {
            this.traversal = recursive
                    ? ContainerWalker.createRecursive(new VisitorDelegate(this), root)
                    : ContainerWalker.createShallow(new VisitorDelegate(this), root);
        }

        if (!scaleInactive) {
            StringUtils.setGuard(new int[5]);
        }
    }

    /**
     * With the flag off, the answer is inverted at the end: a JTable or a direct child of one
     * gives false, anything else true. Example: a panel holding a scroll pane is accepted, while
     * the table inside the scroll pane's viewport is not.
     */
    boolean accepts(Component component) {

        final boolean scaleActive = FontScaler.isActive();
        boolean result = component instanceof JTable;

        if (scaleActive) {
            return result;
        }

        if (!result) {
            result = component.getParent() instanceof JTable;
        }

        if (!scaleActive) {
            result = !result;
        }
        return result;
    }

    @Override
    public void enter() {
        traversal.enter();
    }

    @Override
    public void exit() {
        traversal.exit();
    }

    static ComponentVisitor visitorOf(TableAwareTraversal iteration) {
        return iteration.visitor;
    }
}
