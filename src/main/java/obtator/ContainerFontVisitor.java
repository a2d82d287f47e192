/*
 * Visits components during a tree traversal and passes each one to the inherited font sizing,
 * using the value fixed at construction.
 */
package obtator;

import java.awt.Component;

import obtator.trader.common.ComponentUtils;
import obtator.trader.common.traverse.FontScaler;
import obtator.trader.common.traverse.FontSizeSource;

final class ContainerFontVisitor extends FontScaler {
    final int fontDelta;

    ContainerFontVisitor(FontSizeSource source, int fontDelta) {
        super(source);
        this.fontDelta = fontDelta;
    }

    @Override
    public void enter(Component comp) {
        // Font-protected components are left alone only while ScaleFactors has no debug state;
        // once it is set, every entered component is passed on.
        int[] iArr = ScaleFactors.getDebugState();
        if (iArr == null) {
            if (ComponentUtils.isFontProtected(comp)) {
                return;
            }
        }
        applyFontSize(comp, this.fontDelta, null);
    }
}
