/*
 * Vertical panel that shows an HTML message beside a panel icon, with a themed icon button at the
 * top right bound to a HideWindowAction for this panel. The caller's textPaneHolder is placed
 * above the icon-and-text row. Hyperlinks in the message go to a HyperlinkOpener. TextPaneStyler
 * is applied to the pane when it is created and again on each later updateUI.
 */
package obtator.jclient;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;

import obtator.jtscomponents.ActionButton;
import obtator.jtscomponents.html.HtmlPaneFactory;
import obtator.jtscomponents.plaf.TextPaneStyler;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.DefaultIcons;

public class InfoPanel extends JPanel {
  private JTextPane textPane;
  private ActionButton button;

  public InfoPanel(String message, Border border, JComponent textPaneHolder) {
    init(message, border, textPaneHolder);
  }

  @Override
  public void updateUI() {
	String[] args = LauncherView.controlFlags();
    super.updateUI();
    if(args == null) {
    	// JPanel's constructor calls updateUI before init has created textPane, so this early
    	// return skips styling a pane that does not exist yet.
    	if (textPane == null) {
            return;
    	}
    }
    TextPaneStyler.apply(textPane);
  }

  private void init(String message, Border border, JComponent textPaneHolder) {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));

    JLabel iconLabel = new JLabel(DefaultIcons.PANEL_ICON
        .getIcon());
    iconLabel.setBorder(border);
    textPane = HtmlPaneFactory.getInstance().createPane(message,
        new InfoPaneCallback(this));
    textPane.addHyperlinkListener(new HyperlinkOpener(this));
    TextPaneStyler
        .apply(textPane);

    button = new ThemedIconButton(new HideWindowAction(this));
    JPanel textC = new JPanel(new BorderLayout());
    JPanel buttonPanel = ButtonDecorator
        .createBorderPanel(button, BorderLayout.EAST);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    textC.add(buttonPanel, BorderLayout.NORTH);
    // Side padding keeps the text off the icon and off the panel's right edge.
    textPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    textC.add(textPane, BorderLayout.CENTER);
    JPanel upperC = new JPanel();
    upperC.setLayout(new BoxLayout(upperC, BoxLayout.X_AXIS));
    upperC.add(iconLabel);
    upperC.add(textC);

    // BoxLayout ignores the BorderLayout constraint, so textPaneHolder is simply the first child,
    // stacked above upperC.
    add(textPaneHolder, BorderLayout.BEFORE_LINE_BEGINS);
    add(upperC);
  }

}
