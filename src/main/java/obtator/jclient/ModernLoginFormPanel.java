package obtator.jclient;

import javax.swing.BorderFactory;

/**
 * The "more options" form of the modern login window. It is compact while the consent question
 * is hidden, and it follows the trading mode of the header.
 */
public class ModernLoginFormPanel extends LoginFormPanel {

    public ModernLoginFormPanel(LoginContext loginWindow) {
        super(loginWindow);
    }

    /** A compact form leaves out the top gap. */
    public void setCompact(boolean compact) {
        this.setBorder(BorderFactory.createEmptyBorder(compact ? 0 : LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.L), 0, 0, 0));
        this.relayout();
    }

    /** Lays the form and its window out again. */
    public void relayout() {
        this.revalidate();
        this.loginWindow.pack();
        this.repaint();
    }

    /** The header restyles the credentials for the new mode; the form is laid out again. */
    public void onTradingModeChanged() {
        AbstractLoginPanel header = this.loginWindow.getLoginContainer().getHeaderPanel();
        if (header != null) {
            header.onTradingModeChanged();
        }
        this.relayout();
    }
}
