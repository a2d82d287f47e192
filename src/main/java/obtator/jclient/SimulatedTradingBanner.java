/*
 * A panel that can show a centred "SIMULATED TRADING" strip at its top. The constructor styles the
 * label once; setBannerVisible rebuilds the content on each call, adding the label or a
 * placeholder depending on the startup args and the session flag.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;

class SimulatedTradingBanner extends JPanel {
	private static final Color bannerColor = new Color(135, 0, 0);
    private final JLabel bannerLabel = new JLabel("SIMULATED TRADING");
    
    
	SimulatedTradingBanner() {
		super(new BorderLayout(0, 0));
		this.styleBanner();
	}

	private void styleBanner() {
		String[] args = LoginContext.getStartupArgs();
		if(args != null) {
			this.bannerLabel.setBackground(Color.WHITE);
		} else {
			this.bannerLabel.setForeground(Color.WHITE);
			// With the session flag set, font and background come from the look and feel;
			// otherwise the background is the fixed dark red bannerColor.
			if (JtsIniSettings.getSessionFlag()) {
	            Font modernUIFont = UIManager.getFont("Label.font");
	            ComponentUtils.protectFont(this.bannerLabel);
				this.bannerLabel.setFont(modernUIFont);
	            this.bannerLabel.setBackground(UIManager.getColor("SimulatedTradingBanner.background"));
			} else {
				this.bannerLabel.setBackground(bannerColor);
			}
		}
		// setOpaque(true) is required, or the label's background color is never painted.
		this.bannerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.bannerLabel.setOpaque(true);
	}

	void setBannerVisible(boolean visible) {
		String[] keyboardRowsArray = LoginContext.getStartupArgs();
            // Content is rebuilt from empty on each call. With null startup args and the session
            // flag off, a visible banner adds only the label and a hidden one leaves the panel
            // empty; in other cases a hidden banner gets a placeholder of the label's current
            // height, which is 0 until the label has been laid out.
            this.removeAll();
		if (keyboardRowsArray == null) {
			if (visible) {
				this.add(this.bannerLabel, "North");
			}
			if (!JtsIniSettings.getSessionFlag()) {
				this.revalidate();
				this.repaint();
				return;
			}
		}
		if (!visible) {
			this.add(Box.createRigidArea(new Dimension(5, this.bannerLabel.getHeight())), "North");
			this.setOpaque(false);
			if (keyboardRowsArray != null) {
				this.setOpaque(true);
			}
		} else {
			this.setOpaque(true);
		}
		this.revalidate();
		this.repaint();
	}
	
}
