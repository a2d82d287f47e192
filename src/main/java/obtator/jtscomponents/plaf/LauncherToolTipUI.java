/*
 * Tooltip UI shared by all tooltips. It passes each JToolTip to ScaleFactors.scaleToolTip just
 * before the inherited preferred-size calculation, so whatever that call changes is reflected in
 * the measured size.
 */
package obtator.jtscomponents.plaf;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

import mivalia.DontObfuscate;
import obtator.ScaleFactors;

public class LauncherToolTipUI extends MetalToolTipUI implements DontObfuscate {
	private static final LauncherToolTipUI INSTANCE = new LauncherToolTipUI();

	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	/**
	 * Components that are not JToolTip instances are ignored.
	 */
	public static void applyTipEffect(JComponent comp) {
		if (!(comp instanceof JToolTip))
			return;
		JToolTip tip = (JToolTip) comp;
		ScaleFactors.scaleToolTip(tip);
	}

	@Override
	public Dimension getPreferredSize(JComponent comp) {
		applyTipEffect(comp);
		return super.getPreferredSize(comp);
	}
}
