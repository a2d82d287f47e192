package obtator.jtscomponents;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import obtator.trader.common.DefaultIcons;

/**
 * Help icon whose tooltip explains the control beside it. The icon is drawn faded until the
 * pointer is over it, and a click shows the tooltip at once.
 */
public class HelpIconLabel extends JLabel {
    private static final float FADED_ALPHA = 0.6f;
    private final HoverMouseListener hoverListener;

    public HelpIconLabel() {
        hoverListener = new HoverMouseListener(this);
        addMouseListener(hoverListener);
    }

    /**
     * Takes the help icon of the current theme, so a theme change also changes the icon.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        Icon icon = UIManager.getIcon("ModernhelpIcon");
        setIcon(icon != null ? icon : DefaultIcons.HELP_ICON.getIcon());
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (hoverListener.isHovered()) {
            super.paintComponent(g);
            return;
        }
        Graphics2D faded = (Graphics2D) g.create();
        faded.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, FADED_ALPHA));
        super.paintComponent(faded);
        faded.dispose();
    }

    /**
     * Shows the tooltip of the event's component without the usual initial delay.
     */
    public static void showToolTipImmediately(MouseEvent e) {
        ToolTipManager manager = ToolTipManager.sharedInstance();
        int initialDelay = manager.getInitialDelay();
        manager.setInitialDelay(0);
        manager.mouseMoved(e);
        manager.setInitialDelay(initialDelay);
    }

    /**
     * Hides the tooltip shown now, if any.
     */
    public static void hideToolTip() {
        ToolTipManager manager = ToolTipManager.sharedInstance();
        boolean enabled = manager.isEnabled();
        manager.setEnabled(false);
        manager.setEnabled(enabled);
    }
}
