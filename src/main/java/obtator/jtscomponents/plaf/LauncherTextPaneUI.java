/*
 * Text pane UI that attaches the shared focus effect while installed and detaches it on uninstall.
 * It picks colours per paint: a theme foreground becomes the read-only palette colour or the
 * TextPane.foreground default, depending on editable. The background is chosen from the enabled
 * and editable state. Colours the application set explicitly, which are not ColorUIResource
 * instances, are kept as they are.
 */
package obtator.jtscomponents.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.JTextComponent;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;

public class LauncherTextPaneUI extends BasicTextPaneUI implements DontObfuscate {
	public static ComponentUI createUI(JComponent c) {
		// Each text pane gets its own instance.
		return new LauncherTextPaneUI();
	}

	/**
	 * Overrides {@code BasicTextPaneUI.installUI} to add the focus effect.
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
	 * Overrides {@code BasicTextPaneUI.uninstallUI} to remove the focus effect.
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
		// Checked on each paint so the colour tracks the editable flag. Wrapping the palette
		// colour in ColorUIResource keeps it eligible for replacement when the pane becomes
		// editable again.
		if (editor.getForeground() instanceof javax.swing.plaf.ColorUIResource)
			if (!editor.isEditable())
				editor.setForeground(new javax.swing.plaf.ColorUIResource(ThemeManager.getCurrentSecondaryPallet()
						.getReadOnlyForeground()));
			else
				editor.setForeground(UIManager.getColor("TextPane.foreground"));
		super.update(g, c);
	}

	@Override
	protected void paintBackground(Graphics g) {
		JTextComponent editor = getComponent();

		// An explicit application background is used first. Otherwise a disabled pane gets the
		// disabled palette colour, a read-only pane takes its parent's background, and an editable
		// one keeps its theme background.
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
