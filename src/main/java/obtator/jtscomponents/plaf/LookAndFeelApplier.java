/*
 * Event-queue task that switches the window to a theme without forcing it. It then sends a new
 * focus-gained event for the component that had focus before the switch, and finally queues the
 * completion callback. The callback is queued after any WindowRepacker posted during the switch,
 * so it runs after that repack.
 */
package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import obtator.jtscomponents.effect.FocusManager;

class LookAndFeelApplier implements Runnable
{
	final Window window;
	final String theme;
	final Runnable completion;
    final LookAndFeelManager owner;

	LookAndFeelApplier(LookAndFeelManager owner, Window window, String theme,
			Runnable completion)
	{
		this.owner = owner;
		this.window = window;
		this.theme = theme;
		this.completion = completion;
	}

	public void run()
	{
		Component focusedComponent = FocusManager.getInstance().getFocusedComponent();
		Runnable next = this;
		if (CallStack.snapshot() != null)
		{
			LookAndFeelManager.applyLookAndFeel(window, theme, false);
			// Re-notify the focus manager so effects follow the new look and feel
			if (focusedComponent != null)
			{
				FocusManager.getInstance().focusGained(new FocusEvent(focusedComponent, FocusEvent.FOCUS_GAINED));
			}
			next = completion;
		}
		// Once the theme is applied, next holds the completion, so a null completion queues
		// nothing.
		if (next != null)
		{
			SwingUtilities.invokeLater(new FocusCallbackRunner(this));
		}
	}
}
