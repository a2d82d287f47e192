package obtator.jtscomponents.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.JTextComponent;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;

/**
 * Password field UI with the launcher's focus effect and read-only colours, like
 * LauncherTextFieldUI.
 */
public class LauncherPasswordFieldUI extends BasicPasswordFieldUI implements DontObfuscate {

	public static ComponentUI createUI(final JComponent c) {
		return new LauncherPasswordFieldUI();
	}

	/**
	 * Any value of the "SUPPRESS_FOCUS_EFFECT" client property, even false, suppresses the focus
	 * effect.
	 */
	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		if (c.getClientProperty("SUPPRESS_FOCUS_EFFECT") == null) {
			c.addFocusListener(FocusManager.getInstance());
		}
	}

	@Override
	public void uninstallUI(final JComponent c) {
		super.uninstallUI(c);
		c.removeFocusListener(FocusManager.getInstance());
	}

	@Override
	public void update(final Graphics g, final JComponent c) {
		final JTextComponent editor = (JTextComponent) c;
		if (editor.getForeground() instanceof ColorUIResource) {
			editor.setForeground(editor.isEditable()
					? UIManager.getColor("PasswordField.foreground")
					: new ColorUIResource(ThemeManager.getCurrentSecondaryPallet().getReadOnlyForeground()));
		}
		super.update(g, c);
	}
}
