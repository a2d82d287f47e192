package obtator.jtscomponents.html;

import java.awt.event.ActionListener;

import javax.swing.JTextPane;

/**
 * Link panes for option panels, built by {@link HtmlTextPanes}.
 */
public final class HtmlPanes {
    private static final HtmlPanes INSTANCE = new HtmlPanes();

    private HtmlPanes() {
    }

    public static HtmlPanes getInstance() {
        return INSTANCE;
    }

    public static String toHtml(String text) {
        return HtmlUtils.wrap(text);
    }

    /**
     * The text is turned into a link in the theme's link colour; a click calls the listener.
     */
    public JTextPane createLinkPane(String text, ActionListener listener) {
        return HtmlTextPanes.getInstance().createLinkPane(text, listener);
    }
}
