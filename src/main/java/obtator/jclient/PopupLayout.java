package obtator.jclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children of the language selector out in one row, left to right and centred
 * vertically. The trailing component, when there is one, is pushed to the right edge.
 */
class PopupLayout implements LayoutManager {
    private static final int GAP = 5;
    private final Container target;
    private final Component trailing;

    PopupLayout(Container target, Component trailing) {
        this.target = target;
        this.trailing = trailing;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = this.target.getInsets();
        int width = 0;
        int height = 0;
        for (Component c : this.target.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width += (width > 0 ? GAP : 0) + d.width;
                height = Math.max(height, d.height);
            }
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = this.target.getInsets();
        int height = this.target.getHeight() - insets.top - insets.bottom;
        int x = insets.left;
        for (Component c : this.target.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int cx = c == this.trailing ? this.target.getWidth() - insets.right - d.width : x;
            c.setBounds(cx, insets.top + Math.max(0, (height - d.height) / 2), d.width, Math.min(d.height, Math.max(height, d.height)));
            if (c != this.trailing) {
                x += d.width + GAP;
            }
        }
    }
}
