package obtator.jtscomponents.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;

import mivalia.DontObfuscate;
import obtator.trader.common.ComponentUtils;

/**
 * Label UI: enabled text in a colour readable on the label's real background, disabled text in
 * the pallet's disabled colour.
 */
public class LauncherLabelUI extends MetalLabelUI implements DontObfuscate {

	private static final LauncherLabelUI sharedInstance = new LauncherLabelUI();

	public static ComponentUI createUI(final JComponent c) {
		return sharedInstance;
	}

	@Override
	protected void paintEnabledText(final JLabel l, final Graphics g, final String s, final int textX, final int textY) {
		g.setColor(ComponentUtils.getReadableForeground(l));
		LauncherPaintUtils.drawUnderlinedString(g, s, l.getDisplayedMnemonicIndex(), textX, textY);
	}

	@Override
	protected void paintDisabledText(final JLabel l, final Graphics g, final String s, final int textX, final int textY) {
		g.setColor(ThemeManager.getCurrentSecondaryPallet().getDisabledForeground());
		LauncherPaintUtils.drawUnderlinedString(g, s, l.getDisplayedMnemonicIndex(), textX, textY);
	}
}
