package obtator.jtscomponents.plaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;

/**
 * Radio button UI drawing the launcher's round icon; focus is shown by the FocusManager effect.
 */
public class LauncherRadioButtonUI extends MetalRadioButtonUI implements DontObfuscate {

	/**
	 * One instance is shared by every radio button, so this class keeps no per-component state.
	 */
	private static final LauncherRadioButtonUI sharedInstance = new LauncherRadioButtonUI();

	private static final RadioIcon defaultIcon = new RadioIcon();

	public static ComponentUI createUI(final JComponent c) {
		return sharedInstance;
	}

	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		FocusManager.setRenderer(c, new RadioButtonRepaintEffect(this));
		c.addFocusListener(FocusManager.getInstance());
	}

	@Override
	public void uninstallUI(final JComponent c) {
		super.uninstallUI(c);
		c.removeFocusListener(FocusManager.getInstance());
		FocusManager.setRenderer(c, null);
	}

	/**
	 * Empty: FocusManager's renderer draws the focus.
	 */
	@Override
	protected void paintFocus(final Graphics g, final Rectangle t, final Dimension d) {
	}

	@Override
	public Icon getDefaultIcon() {
		return defaultIcon;
	}
}
