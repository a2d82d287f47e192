/*
 * Mouse listener that marks a tool as chosen on the splash screen.
 */
package obtator.feature.welcome;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class TryToolMouseListener extends MouseInputAdapter {
    final String toolName;
    final WelcomeSplashScreen screen;

    TryToolMouseListener(WelcomeSplashScreen screen, String toolName) {
        this.screen = screen;
        this.toolName = toolName;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        boolean flag = StartupFlags.minIdLength();
        Component target = screen;
        if (flag) {
            // While clicks are blocked on the screen, the click is ignored.
            if (WelcomeSplashScreen.isClickBlocked((WelcomeSplashScreen) target)) {
                return;
            }
            target = e.getComponent();
        }
        if (flag) {
            // only react to clicks landing directly on the listened component
            if (target != SwingUtilities.getDeepestComponentAt(e.getComponent(), e.getX(), e.getY())) {
                return;
            }
            // Blocking further clicks here makes the first accepted click the only one that sets
            // the tool property.
            WelcomeSplashScreen.setClickBlocked(screen, true);
            System.getProperties().setProperty("try_trading_tool", toolName);
            target = e.getComponent();
        }

        // With the flag off the whole screen is repainted; with it on, only the clicked component
        // is.
        target.repaint();
    }
}
