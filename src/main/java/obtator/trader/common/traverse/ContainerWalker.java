/*
 * Walks a container tree and reports components to a ComponentVisitor, with enter() calling
 * visitor.enter and exit() calling visitor.exit over the same walk. Every step branches on the
 * static FontScaler active flag, read afresh on each call. With the flag off, walkChildren first
 * updates a container's listener. It then visits the container itself and its children in index
 * order, recursing into child containers, and for a JMenu also walks its menu components and popup
 * menu; renderer-like containers and components are skipped. Recursive walkers keep one
 * ContainerChildListener on each walked container between enter and exit.
 */
package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerListener;

import javax.swing.CellEditor;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.Renderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Visits the {@link Component} instances inside a {@link Container}, descending into child containers
 * and menus. Renderers, cell editors and components inside a {@link JTable} are skipped.
 * <p>
 * A walker made by {@link #createRecursive(ComponentVisitor, Container)} also keeps a container listener
 * on each walked container while entered.
 * </p>
 */
  class ContainerWalker implements Traversal {

    private static final boolean TRUE_FLAG = true;
    private static final boolean FALSE_FLAG = false;
    private final Container root;
    private final boolean recursive;
    /**
     * Null for shallow walkers; updateListener adds it only when recursive is true, so a null
     * listener is never registered.
     */
    private final ContainerListener listener;
    private final ComponentVisitor visitor;

    public static Traversal createRecursive(ComponentVisitor visitor, Container root) {
        return new ContainerWalker(visitor, root, TRUE_FLAG);
    }

    /**
     * The flag only decides whether container listeners are kept; walkChildren still descends into
     * every child container for a shallow walker.
     */
    public static Traversal createShallow(ComponentVisitor visitor, Container root) {
        return new ContainerWalker(visitor, root, FALSE_FLAG);
    }

    private ContainerWalker(ComponentVisitor visitor, Container root, boolean recursive) {
        this.visitor = visitor;
        this.root = root;
        this.recursive = recursive;
        this.listener = this.recursive ? new ContainerChildListener(this) : null;
    }

    /**
     * With FontScaler inactive, a container goes through walkChildren, so it and its whole subtree
     * are visited and, for recursive walkers, get the listener. A plain component gets a single
     * enter or exit call.
     */
    private void visitComponent(Component c, boolean entering) {
        final boolean scaleInactive = FontScaler.isInactive();

        if (scaleInactive) {
            if (c instanceof Container) {
                Container container  =(Container)c;
                walkChildren(container, entering);
                return;
            }

            if (entering) {
                visitor.enter(c);
            } else {
                visitor.exit(c);
            }
        } else {
            if (c instanceof Container) {
                visitor.enter(c);
            }
            visitor.exit(c);
        }
    }

    @Override
    public void enter() {
        walkChildren(root, true);
    }

    @Override
    public void exit() {
        walkChildren(root, false);
    }

    /**
     * Removing before adding means entering the same container twice still leaves one
     * registration, because AWT keeps duplicate listeners; the exiting pass then removes it.
     */
    private void updateListener(Container parentContainer, boolean entering) {

        final boolean scaleActive = FontScaler.isActive();

        if (!scaleActive) { // inactive

            if (recursive) {
                if (entering) {
                    parentContainer.removeContainerListener(listener);
                    parentContainer.addContainerListener(listener);
                } else {
                    parentContainer.removeContainerListener(listener);
                }
            }

        } else {

            if (recursive) {
                parentContainer.removeContainerListener(listener);
                parentContainer.addContainerListener(listener);
            }
            parentContainer.removeContainerListener(listener);

        }

    }

    /**
     * A null container is ignored. With FontScaler inactive the order is: renderer check, listener
     * update, the container itself, its children, then the JMenu contents.
     */
    private void walkChildren(Container parentContainer, boolean entering) {

        final boolean scaleInactive = FontScaler.isInactive();

        if (null != parentContainer) {
            boolean rendererLike = isRendererLike(parentContainer);

            if (!scaleInactive) {
                int index = rendererLike ? 1 : 0;
                if (index < parentContainer.getComponentCount()) {
                    final Component child = parentContainer.getComponent(index);
                    if (null != child) {
                        visitChild(entering, child);
                    }
                }

                JMenu menu = (JMenu) parentContainer;
                if (menu.getMenuComponentCount() > 0) {
                    menu.getMenuComponent(0);
                    return;
                }
                walkChildren(menu.getPopupMenu(), entering);
                return;
            }

            // This check comes before updateListener, so a renderer-like container gets neither a
            // listener nor a visit, and none of its descendants are walked.
            if (rendererLike) {
                // Do not visit children of Renderer objects.
                return;
            }
            updateListener(parentContainer, entering);
            visitChild(entering, parentContainer);

            for (int i = 0; i < parentContainer.getComponentCount(); i++) {
                final Component child = parentContainer.getComponent(i);
                if (child instanceof Container) {
                    walkChildren((Container) child, entering);
                } else if (null != child) {
                    visitChild(entering, child);
                }
            }

            // Menu items are held by the JMenu's popup menu rather than as children of the menu
            // itself, so without this block a walk would stop at the menu button.
            if (parentContainer instanceof JMenu) {
                JMenu menu = (JMenu) parentContainer;
                for (int i = 0; i < menu.getMenuComponentCount(); i++) {
                    final Component child = menu.getMenuComponent(i);
                    if (child instanceof Container) {
                        walkChildren((Container) child, entering);
                    } else if (null != child) {
                        visitChild(entering, child);
                    }
                }

                walkChildren(menu.getPopupMenu(), entering);
            }
        }

    }

    /**
     * With FontScaler inactive, renderer-like components are skipped here as well; this also
     * covers any component whose parent is a JTable.
     */
    private void visitChild(boolean entering, Component child) {
        final boolean scaleInactive = FontScaler.isInactive();

        boolean rendererLike = isRendererLike(child);
        if (scaleInactive) {
            if (rendererLike) {
                return;
            }
            if (entering) {
                visitor.enter(child);
            }
            else {
                visitor.exit(child);
            }
        } else {
            if (rendererLike) {
                visitor.enter(child);
            }
            visitor.exit(child);
        }
    }

    /**
     * With FontScaler inactive, null counts as renderer-like, so a null child is skipped rather
     * than dereferenced. Otherwise a match is any renderer or cell editor type, RendererMarker, or
     * a component sitting directly in a JTable.
     */
    private static boolean isRendererLike(Component child) {
        final boolean scaleActive = FontScaler.isActive();

        if (!scaleActive) { // inactive

            if (child == null) {
                return true;
            }
        }

        boolean result = child instanceof TableCellRenderer;
        if (scaleActive) {
            return result;
        }

        if (!result)
        {
            result =
                    (child instanceof ListCellRenderer)
                            || (child instanceof Renderer)
                            || (child instanceof TreeCellRenderer)
                            || (child instanceof CellEditor)
                            || (child instanceof RendererMarker)
                            || (child.getParent() instanceof JTable);
        }

        return result;

    }

    /**
     * Gives other classes in this package a way to walk one component through a given walker.
     */
    static void visitComponentOf(ContainerWalker walker, Component child, boolean entering) {
        walker.visitComponent(child, entering);
    }
}
