package obtator.jtscomponents.html;

import java.awt.event.ActionListener;

import javax.swing.JTextPane;

/**
 * Builds html link panes for dialogs, through {@link HtmlTextPanes}.
 */
public final class HtmlBuilder {
    private HtmlBuilder() {
    }

    public static HtmlBuilder create() {
        return new HtmlBuilder();
    }

    /**
     * Text with its links (or, without any, the whole text) as action links in the theme's link
     * colour.
     */
    public JTextPane createPane(String text, ActionListener listener) {
        return HtmlTextPanes.getInstance().createLinkPane(text, listener);
    }
}
