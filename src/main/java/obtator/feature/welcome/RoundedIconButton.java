/*
 * Borderless, unfocusable launcher button whose look comes from the rounded launcher UI and whose
 * size matches its icon, wired to the given toolbar action.
 */
package obtator.feature.welcome;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

import trader.common.IconSource;
import obtator.jtscomponents.ActionButton;
import obtator.jtscomponents.plaf.LauncherRoundedButtonUI;
import obtator.trader.action.ToolbarAction;

class RoundedIconButton extends ActionButton {
    final WelcomeSplashScreen screen;

    /**
     * Creates a button with an associated action.
     *
     * @param a the action to associate with this button
     */
    public RoundedIconButton(WelcomeSplashScreen screen, ToolbarAction a, IconSource icon) {
        super(a);
        this.screen = screen;
        this.setUI(LauncherRoundedButtonUI.createUI(this));
        this.setIcon(icon.getIcon());
        this.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.setAlignmentY(Component.TOP_ALIGNMENT);
        this.setContentAreaFilled(false);
        this.setFocusable(false);
        this.setBorderPainted(false);
        // Rollover feedback is forced on, so the button shows its hover look even without a
        // painted border or content area.
        LauncherRoundedButtonUI.setRolloverAlways(this, true);
    }

    @Override
    public Dimension getPreferredSize() {
        Icon icon = getIcon();
        // With an icon, the preferred size is exactly the icon's size, for example 48 by 48, which
        // leaves no padding; with no icon it falls back to the UI's own size.
        if (icon != null) {
            return new Dimension(icon.getIconWidth(), icon.getIconHeight());
        }

        return super.getPreferredSize();
    }

}
