/*
 * Button UI that reports the owning WelcomeButton's current foreground as the disabled text color,
 * so disabled labels keep the button's normal text color.
 */
package obtator.feature.welcome;

import java.awt.Color;

import obtator.jtscomponents.plaf.LauncherButtonUI;

class SplashTextUI extends LauncherButtonUI {
  final WelcomeSplashScreen splash;
  final WelcomeButton parent;

  SplashTextUI(WelcomeButton parent, WelcomeSplashScreen splash) {
    this.parent = parent;
    this.splash = splash;
  }

  @Override
  protected Color getDisabledTextColor() {
    return parent.getForeground();
  }
}
