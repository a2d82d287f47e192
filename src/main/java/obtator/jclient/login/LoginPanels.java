/*
 * Builds Swing panels for the login screen out of localized HTML messages. Each private builder
 * formats its message key with the running Java version and one or two captions. It then renders
 * the text through HtmlPaneFactory on its parent's background and wraps the result in a plain
 * JPanel with the default flow layout. Hyperlink listeners receive the window or URL caption they
 * serve. createSpacedPanel is the only public builder and adds nothing but a 4-pixel vertical gap.
 */
package obtator.jclient.login;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import obtator.ji18n.Messages;
import obtator.jtscomponents.HelpIconLabel;
import obtator.jtscomponents.html.HtmlPaneFactory;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.TraderWindow;
import obtator.trader.common.url.MiscUrl;

/** Collection of panels for the Login screen */
public class LoginPanels {

    /**
     * Returns a panel with a html text and tool tip label.
     *
     **/
    private static JPanel createLabeledPanel(final String messageKey, final String tooltipKey) {
        // The same two arguments fill both the message and its tooltip, so either text may mention
        // the Java version and the refresh window's caption.
        String javaVersion = System.getProperty("java.version");
        String windowName = TraderWindow.REFRESH_WINDOW.getCaption().getText();
        String text = Messages.getString(messageKey, javaVersion, windowName);
        HelpIconLabel icon = new HelpIconLabel();
        icon.setToolTipText(Messages.getString(tooltipKey, javaVersion, windowName));
        JComponent html = HtmlPaneFactory.getInstance().createTextPane(text,
                new RefreshActionListener());
        // A null background makes the pane take its parent's colour, so the text blends into the
        // surrounding panel.
        html.setBackground(null);
        JPanel iconPanel = new JPanel(new BorderLayout());
        // The 10-pixel bottom inset raises the help icon, which sits at the south of its panel,
        // off the bottom edge beside the text.
        iconPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        iconPanel.add(icon, BorderLayout.SOUTH);
        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(html, BorderLayout.CENTER);
        labelPanel.add(iconPanel, BorderLayout.EAST);
        JPanel panel = new JPanel();
        panel.add(labelPanel);
        return panel;
    }

    /**
     * Returns a panel with a html message and a link.
     *
     **/
    private static JPanel createHtmlPanel(final String key) {
        String javaVersion = System.getProperty("java.version");
        String windowName = TraderWindow.HTML_WINDOW.getCaption().getText();
        String text = Messages.getString(key, javaVersion, windowName);
        JTextPane html = HtmlPaneFactory.getInstance().createTextPane(text, new EmptyActionListener());
        // The action listener does nothing. Link clicks are handled only by this hyperlink
        // listener, which is given the caption and HTML_WINDOW.
        html.addHyperlinkListener(new WindowLinkClickHandler(windowName, TraderWindow.HTML_WINDOW));
        html.setBackground(null);
        JPanel panel = new JPanel();
        JPanel htmlPanel = ComponentUtils.createBorderPanel(html, BorderLayout.CENTER);
        panel.add(htmlPanel);
        return panel;
    }

    /**
     * Creates a panel holding an empty vertical space.
     **/
    public static JPanel createSpacedPanel() {
        JPanel panel = new JPanel();
        BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(layout);
        // A single 4-pixel strut in a vertical box gives a fixed gap wherever the panel is placed.
        panel.add(Box.createVerticalStrut(4));
        return panel;
    }

    /**
     * Creates a hyperlink panel.
     **/
    private static JPanel createLinkPanel(final String key) {
        String javaVersion = System.getProperty("java.version");
        String windowName = MiscUrl.LINK_URL.getCaption().getText();
        String windowTWS = TraderWindow.LINK_WINDOW.getCaption().getText();
        JPanel panel = new JPanel();
        // The message placeholders receive, in order, the Java version, the TWS window caption and
        // the URL caption.
        String text = Messages.getString(key, javaVersion, windowTWS , windowName);
        JTextPane html = HtmlPaneFactory.getInstance().createTextPane(text, new EmptyLinkActionListener());
        // Two hyperlink listeners are attached, one for the TWS window and one for the outside
        // URL. The URL handler also receives the pane itself.
        html.addHyperlinkListener(new LinkClickHandler(windowTWS));
        html.addHyperlinkListener(new UrlLinkClickHandler(windowName, MiscUrl.LINK_URL, html));
        html.setBackground(null);
        JPanel panelLink = ComponentUtils.createBorderPanel(html, BorderLayout.CENTER);
        panel.add(panelLink);
        return panel;
    }

}
