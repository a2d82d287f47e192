/*
 * Narrows TableAwareTraversal: while FontScaler is inactive, accepts also rejects JTableHeader
 * components, so headers are skipped too.
 */
package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.table.JTableHeader;

class TableHeaderAwareTraversal extends TableAwareTraversal {

    static Traversal createExcludingHeaders(ComponentVisitor visitor, Container root) {
        return new TableHeaderAwareTraversal(visitor, root, true);
    }

    private TableHeaderAwareTraversal(ComponentVisitor visitor, Container root, boolean recursive) {
        super(visitor, root, recursive);
    }

    /**
     * The parent class's test runs first, so anything it rejects stays rejected.
     */
    @Override
    boolean accepts(Component component) {
        final boolean scaleActive = FontScaler.isActive();
        boolean result = super.accepts(component);

        if (scaleActive) {
            return result;
        }

        if (!result) {
            return false;
        }

        return !(component instanceof JTableHeader);

    }
}
