/*
 * Blue scheme variant that overrides only the panel colour (white) and the foreground (black); all
 * tone and bevel colours are inherited.
 */
package obtator.jtscomponents.plaf.classic;

import java.awt.Color;

public class HighContrastColorScheme extends BlueColorScheme {
    public HighContrastColorScheme() {
    }

    public Color getPanelColor() {
        return Color.WHITE;
    }

    public Color getForegroundColor() {
        return Color.BLACK;
    }
}
