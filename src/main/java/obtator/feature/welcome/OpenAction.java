/*
 * Swing action that asks its welcome splash screen to open the trader when it fires.
 */
package obtator.feature.welcome;

import java.awt.event.ActionEvent;

import obtator.trader.action.ToolbarAction;

class OpenAction extends ToolbarAction {
final WelcomeSplashScreen screen;

OpenAction(WelcomeSplashScreen screen) {
    this.screen = screen;
}

@Override
public void actionPerformed(ActionEvent e) {
    screen.openTrader();
}
}
