/*
 * Root pane that paints the splash background before the normal painting. In live mode it draws
 * the splash's background image at the top-left. When shouldDim holds, it covers the pane with
 * white at alpha 200 of 255. With no image, it fills the pane with the splash's background color
 * instead.
 */
package obtator.feature.welcome;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JRootPane;
import javax.swing.plaf.basic.BasicRootPaneUI;

class SplashRootPane extends JRootPane {
  final WelcomeSplashScreen splash;

  SplashRootPane(WelcomeSplashScreen splash) {
    this.splash = splash;
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    boolean live = StartupFlags.isLiveMode();

    if (live && WelcomeSplashScreen.getBackgroundImage(splash) != null) {
      graphics.drawImage(
        WelcomeSplashScreen.getBackgroundImage(splash), 0, 0, null);
      if (live && WelcomeSplashScreen.shouldDim(splash)) {
        // The dim layer is drawn on a copy of the Graphics, so its color change does not leak into
        // super.paintComponent.
        Graphics g2 = graphics.create();
        g2.setColor(new Color(255, 255, 255, 200));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        if (!live) {
          graphics.setColor(WelcomeSplashScreen.getBackgroundColor(splash));
          graphics.fillRect(0, 0, getWidth(), getHeight());
        }
      }
    } else if (live) {
      graphics.setColor(WelcomeSplashScreen.getBackgroundColor(splash));
      graphics.fillRect(0, 0, getWidth(), getHeight());
    } else {
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    super.paintComponent(graphics);
  }

  /**
   * Installs the basic root pane UI whatever look and feel is active.
   */
  @Override
  public void updateUI() {
    setUI(BasicRootPaneUI.createUI(this));
  }
}
