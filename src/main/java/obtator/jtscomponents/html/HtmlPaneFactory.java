package obtator.jtscomponents.html;

import java.awt.event.ActionListener;

import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Html text panes for the login window's panels, built by {@link HtmlTextPanes}.
 */
public final class HtmlPaneFactory {
    private static final HtmlPaneFactory INSTANCE = new HtmlPaneFactory();

    private HtmlPaneFactory() {
    }

    public static HtmlPaneFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The text is shown as given, and the pane follows the size of a scrolling parent; a click on
     * one of its action links calls the listener.
     */
    public JTextPane createPane(String text, ActionListener listener) {
        return HtmlTextPanes.getInstance().createLinkPaneWithFlag(text, listener, false);
    }

    /**
     * Text with its links turned into action links, in the label font, for panels that do not
     * scroll.
     */
    public JTextPane createTextPane(String text, ActionListener listener) {
        return HtmlTextPanes.getInstance().createLinkPaneWithFont(text, UIManager.getFont("Label.font"), listener);
    }
}
