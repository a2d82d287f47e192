/*
 * Wraps a single container as a Traversal: enter and exit pass only that container to the
 * visitor's enter and exit, without touching its children.
 */
package obtator.trader.common.traverse;

import java.awt.Container;

    class ContainerVisit implements Traversal {

        private final ComponentVisitor visitor;
        private final Container container;

        public ContainerVisit(ComponentVisitor visitor, Container container) {
            this.visitor = visitor;
            this.container = container;
        }

        @Override
        public void enter() {
            visitor.enter(container);
        }

        @Override
        public void exit() {
            visitor.exit(container);
        }

}
