/*
 * Toggle button that pins an OnTopWindow. Its selected state starts from the window's onTop value,
 * an AlwaysOnTopActionListener reacts to clicks, and an OnTopSyncListener on the tws_ontop
 * property keeps the button in step with the window. Icons come from UIManager keys with defaults
 * as fallback, and paint adds a glow while selected.
 */
package obtator.trader.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

import trader.common.IconSource;

import obtator.jtscomponents.OnTopWindow;
import obtator.ji18n.Messages;
import obtator.jutils.Logs;

class PinToggleButton extends JToggleButton {
    public PinToggleButton(final Window window) {
        super();
        final int[] guard = ComponentUtils.getGuard();
        Object pushIn = window;
        // Without a guard the window must implement OnTopWindow, which the later cast in
        // setSelected relies on.
        if (guard == null) {
            if (!(window instanceof OnTopWindow))
                throw new IllegalArgumentException(
                "not supported window [" + window + "]"
                );
            ButtonDecorator.stripButtonDecoration(this);
            pushIn = UIManager.get("RootPane.pushInIcon");
        }
        IconSource si = (IconSource)pushIn;
        IconSource so = (IconSource)UIManager.get("RootPane.pushOutIcon");
        // Both info messages are logged whichever key was missing; with a guard set, both states
        // share one IconSource.
        if (guard != null || si == null || so == null) {
            if (guard == null) {
                si = DefaultIcons.PUSH_IN_ICON;
                so = DefaultIcons.PUSH_OUT_ICON;
            } else {
                so = si;
            }
            Logs.logInfoMessage("UIManager key \"RootPane.pushInIcon\" has not been set, using default.");
            Logs.logInfoMessage("UIManager key \"RootPane.pushOutIcon\" has not been set, using default.");
        }
        // Unselected states show the push-out icon and selected states the push-in icon.
        setIcon(so.getIcon());
        setRolloverIcon(so.getRolloverIcon());
        setSelectedIcon(si.getIcon());
        setRolloverSelectedIcon(si.getRolloverIcon());
        setToolTipText(Messages.getString("Pin_tip"));
        setSelected(((OnTopWindow)window).onTop());
        addActionListener(new AlwaysOnTopActionListener(this, window));
        window.addPropertyChangeListener("tws_ontop", new OnTopSyncListener(this, window));
    }
    public void paint(final Graphics g) {
        if (ComponentUtils.getGuard() == null && isSelected()) {
            // Each step insets the oval by one pixel and raises alpha. For a 20-pixel button, i=0
            // gives 10, i=10 gives 132 and i=19 gives 242, so the magenta rings grow more opaque
            // toward the centre before super.paint draws the button over them.
            final int minimalSize = Math.min(getWidth(), getHeight());
            for (int i = 0; i < minimalSize; i++) {
                g.setColor(new Color(255, 0, 255, 10 + 245 * i / minimalSize));
                g.drawOval(i, i, minimalSize - 2 * i, minimalSize - 2 * i);
            }
        }
        super.paint(g);
    }
}
