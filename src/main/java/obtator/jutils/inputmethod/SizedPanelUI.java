/*
 * Computes a panel's preferred size as the widest and tallest preferred sizes among its children.
 * Result children that report isInFlow add to the height but not to the width.
 */
package obtator.jutils.inputmethod;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

import obtator.jtscomponents.Result;

/**
 * Panel UI whose preferred size is the largest child width and height
 */
class SizedPanelUI extends BasicPanelUI {
    final IndicatorPanel owner;

    SizedPanelUI(IndicatorPanel owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // With a null state the first child's preferred size is returned directly; a panel with no
        // children gives 0 by 0.
        int[] state = InputMethodBase.getState();
        int w = 0;
        int h = 0;
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component comp = c.getComponent(i);
            Dimension size = comp.getPreferredSize();
            if (state == null) {
                return size;
            }
            boolean isR = comp instanceof Result;
            if (isR) {
                Result x = ((Result) comp);
                boolean inFlow = x.isInFlow();
                // components in the flow do not widen the panel
                if (!inFlow) {
                    // Example: a plain 100x20 child and an in-flow Result of 300x30 give 100x30.
                    w = Math.max(size.width, w);
                }
                h = Math.max(size.height, h);
            } else {
                w = Math.max(size.width, w);
                h = Math.max(size.height, h);
            }
        }
        return new Dimension(w, h);
    }

}
