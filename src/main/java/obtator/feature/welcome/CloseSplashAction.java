/*
 * Swing action that closes the welcome splash screen it was created with whenever it fires.
 */
package obtator.feature.welcome;

import java.awt.event.ActionEvent;

import obtator.trader.action.ToolbarAction;

class CloseSplashAction extends ToolbarAction {
final WelcomeSplashScreen screen;

CloseSplashAction(WelcomeSplashScreen screen) {
    this.screen = screen;
}

@Override
public void actionPerformed(ActionEvent e) {
    screen.closeSplashScreen();
}
}
