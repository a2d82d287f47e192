/*
 * Collects a window's toolbar buttons in display order. Construction adds an optional help button
 * and a close button, and windows implementing OnTopWindow are registered with OnTopManager;
 * initOnTop adds a pin button. addButton keeps a pin first and help right after it; other buttons
 * are appended with an IconChangeListener that repaints the window.
 */
package obtator.trader.common;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.AbstractButton;

import obtator.jtscomponents.OnTopManager;
import obtator.jtscomponents.OnTopWindow;

public class WindowToolbar implements WindowHolder
{
	private final Window window;

	private final ExternalLink handler;

	private final ArrayList<AbstractButton> buttons = new ArrayList<>();

	public Window getWindow()
	{
		return this.window;
	}

	public ExternalLink getHandler()
	{
		return this.handler;
	}

	public ArrayList<AbstractButton> getButtons()
	{
		// Returns the live list rather than a copy, so callers see, and can disturb, the ordering
		// addButton maintains.
		return this.buttons;
	}

	public WindowToolbar(Window window)
	{
		this(window, null);
	}

	public WindowToolbar(Window window, ExternalLink handler)
	{
		this.window = window;
		this.handler = handler;
		if (this.handler != null)
		{
			// Help is added before close, so with no pin the list is [help, close].
			addHelpButton(this.handler);
		}
		addCloseButton();
		if (!(window instanceof OnTopWindow))
		{
			return;
		}
		OnTopManager.attachListeners(this);
	}

	public boolean isActive()
	{
		return true;
	}

	public void addButton(AbstractButton button)
	{
		if ((button instanceof PinToggleButton))
		{
			// Pin always goes to index 0, pushing any help button to index 1; for example, [help,
			// close] becomes [pin, help, close].
			this.buttons.add(0, button);
		}
		else if ((button instanceof HelpButton))
		{
			// The help button goes right after a leading pin button, otherwise first
			boolean isFirst = (this.buttons.isEmpty()) || (!(this.buttons.get(0) instanceof PinToggleButton));
			this.buttons.add(isFirst ? 0 : 1, button);
		}
		else
		{
			// Only appended buttons get the icon listener; pin and help buttons never do.
			button.addPropertyChangeListener(new IconChangeListener(this));
			this.buttons.add(button);
		}
	}

	public void addOnTopButton()
	{
		addButton(new PinToggleButton(this.window));
	}

	/**
	 * A window that may stay on top gets the pin button.
	 */
	@Override
	public void initOnTop()
	{
		addOnTopButton();
	}

	public void addHelpButton(ExternalLink handler)
	{
		addButton(new HelpButton(handler));
	}

	private void addCloseButton()
	{
		addButton(new WindowButton(this.window, null));
	}
}
