/*
 * Serves as the visitor that TableAwareTraversal gives its ContainerWalker. With FontScaler
 * inactive it drops components its owner's accepts rejects and passes the rest to the owner's
 * visitor; while the flag is on it passes every component through.
 */
package obtator.trader.common.traverse;

import java.awt.Component;

class VisitorDelegate implements ComponentVisitor {

    final TableAwareTraversal owner;

    VisitorDelegate(TableAwareTraversal owner) {
        this.owner = owner;
    }

    @Override
    public void enter(Component component) {
        final boolean scaleInactive  = FontScaler.isInactive();
        if (scaleInactive && !owner.accepts(component)) {
            return;
        }
        TableAwareTraversal.visitorOf(owner).enter(component);
    }

    @Override
    public void exit(Component component) {
        final boolean scaleInactive  = FontScaler.isInactive();
        if (scaleInactive && !owner.accepts(component)) {
            return;
        }
        TableAwareTraversal.visitorOf(owner).exit(component);
    }
}
