package obtator.jtscomponents.html;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Html components that act as buttons, built by {@link HtmlTextPanes}.
 */
public final class HtmlComponentFactory {
    private static final HtmlComponentFactory INSTANCE = new HtmlComponentFactory();

    private HtmlComponentFactory() {
    }

    public static HtmlComponentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The text as one link; a click calls the listener.
     */
    public JComponent createLinkButton(String text, ActionListener listener) {
        return HtmlTextPanes.getInstance().createLinkPaneDefaultFont(text, listener);
    }
}
