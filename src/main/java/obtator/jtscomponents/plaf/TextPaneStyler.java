package obtator.jtscomponents.plaf;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.html.HTMLDocument;

/**
 * Gives a text pane (plain or HTML with links) the theme's look: the pane's font and colour are
 * honoured by its HTML, the text takes the panel pallet's foreground unless the caller set one,
 * and links take the theme's link colour.
 */
public final class TextPaneStyler {
    private TextPaneStyler() {
    }

    public static void apply(final JTextPane pane) {
        final ColorScheme scheme = ThemeManager.getCurrentPrimaryPallet();
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (pane.getForeground() == null || pane.getForeground() instanceof UIResource) {
            pane.setForeground(new ColorUIResource(scheme.getForeground()));
        }
        if (pane.getDocument() instanceof HTMLDocument) {
            Color link = UIManager.getColor("ModernLink.foreground");
            if (link == null) {
                link = scheme.getFocus();
            }
            ((HTMLDocument) pane.getDocument()).getStyleSheet()
                    .addRule(String.format("a { color: #%06x; }", link.getRGB() & 0xFFFFFF));
        }
    }
}
