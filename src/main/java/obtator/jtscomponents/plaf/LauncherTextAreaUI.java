/*
 * Text area UI that adds the shared focus effect on install and removes it on uninstall. It
 * chooses foreground and background colours from the editable and enabled state before the
 * inherited painting runs. Colours the application set itself (anything other than a
 * ColorUIResource) are left alone, while theme colours switch between the read-only palette colour
 * and the UIManager default.
 */
package obtator.jtscomponents.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;

public class LauncherTextAreaUI extends BasicTextAreaUI implements DontObfuscate {
	public static ComponentUI createUI(JComponent c) {
		// Each text area gets its own instance.
		return new LauncherTextAreaUI();
	}

	/**
	 * Overrides {@code BasicTextAreaUI.installUI} to add the focus effect.
	 * 
	 * @param c
	 *            the component to install the focus effect on
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		FocusManager.install(c);
	}

	/**
	 * Overrides {@code BasicTextAreaUI.uninstallUI} to remove the focus effect.
	 * 
	 * @param c
	 *            the component that has the effect installed
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		FocusManager.uninstall(c);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		JTextComponent editor = (JTextComponent) c;
		// This runs on every paint, so the colour follows changes to editable. Read-only text gets
		// the palette colour wrapped as a ColorUIResource, which keeps it replaceable on the next
		// paint; editable text goes back to the TextArea.foreground default.
		if (editor.getForeground() instanceof javax.swing.plaf.ColorUIResource)
			if (!editor.isEditable())
				editor.setForeground(new javax.swing.plaf.ColorUIResource(ThemeManager.getCurrentSecondaryPallet()
						.getReadOnlyForeground()));
			else
				editor.setForeground(UIManager.getColor("TextArea.foreground"));
		super.update(g, c);
	}

	@Override
	protected void paintBackground(Graphics g) {
		JTextComponent editor = getComponent();

		// Priority: an application-set background wins, then the disabled palette colour, then the
		// parent's background for read-only areas, and otherwise the area's own theme background.
		if (!(editor.getBackground() instanceof javax.swing.plaf.ColorUIResource)) {
			g.setColor(editor.getBackground());
			g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
		} else if (!editor.isEnabled()) {
			g.setColor(ThemeManager.getCurrentSecondaryPallet().getDisabledTextBackground());
			g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
		} else if (!editor.isEditable()) {
			g.setColor(editor.getParent().getBackground());
			g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
		} else {
			g.setColor(editor.getBackground());
			g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
		}
	}
}
