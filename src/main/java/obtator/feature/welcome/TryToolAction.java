/*
 * When fired, records the chosen tool in the system property "try_trading_tool" and relabels and
 * disables the screen's try button.
 */
package obtator.feature.welcome;

import java.awt.event.ActionEvent;

import obtator.trader.action.ToolbarAction;

class TryToolAction extends ToolbarAction {
    final String toolName, buttonText;
    final WelcomeSplashScreen screen;

    TryToolAction(WelcomeSplashScreen screen, String toolName, String buttonText) {
        this.screen = screen;
        this.toolName = toolName;
        this.buttonText = buttonText;
    }

@Override
public void actionPerformed(ActionEvent e) {
    System.getProperties().setProperty("try_trading_tool", toolName);
    // Disabling the button after relabelling it stops the choice from being made again.
    WelcomeSplashScreen.getTryButton(screen).setText(buttonText);
    WelcomeSplashScreen.getTryButton(screen).setEnabled(false);
}
}
