package obtator.jtscomponents.plaf;

import java.awt.Window;

import javax.swing.RootPaneContainer;

/**
 * Gives a top-level window the background of the current theme's panel pallet, so no default
 * grey shows before or around its panels.
 */
public class FrameDecorator {

    public void decorate(final Window window) {
        final ColorScheme scheme = ThemeManager.getCurrentPrimaryPallet();
        window.setBackground(scheme.getBackground());
        if (window instanceof RootPaneContainer) {
            ((RootPaneContainer) window).getContentPane().setBackground(scheme.getBackground());
        }
    }
}
