/*
 * Supplies FontScaler's base size and a per-component fallback size.
 */
package obtator.trader.common.traverse;

import java.awt.Component;

public interface FontSizeSource {
    int getBaseFontSize();
    int getFontSize(Component component);
}
