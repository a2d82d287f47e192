package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Font;

/**
 * The core colours and fonts of a theme.
 */
public interface Pallet {
    Color getForeground();

    Color getBackground();

    Color getSelectionForeground();

    Color getSelectionBackground();

    Color getInactiveForeground();

    Color getInactiveBackground();

    Color getDisabledForeground();

    Color getDisabledBackground();

    Color getEditForeground();

    Color getEditBackground();

    Color getEditDisabledForeground();

    Color getEditDisabledBackground();

    Color getLightest();

    Color getLighter();

    Color getDarker();

    Color getDarkest();

    Color getVeryContrast();

    Color getContrast();

    Color getContrastToBackground();

    Color getInverseContrast();

    Color getInverseVeryContrast();

    Color getLowContrastOnLight();

    Color getOutline();

    Color getFocus();

    Color getError();

    Color getWarning();

    Color getHighlight();

    Color getShadow();

    Font getPrimaryFont();

    Font getSecondaryFont();

    Font getTertiaryFont();

    boolean isDark();
}
