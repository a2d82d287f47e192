/*
 * Switches the application theme and refreshes a window to match. applyThemeLater queues a
 * LookAndFeelApplier, which calls applyLookAndFeel. That method keeps an open LoginCredentials
 * frame's text equal to the theme name and calls applyTheme. When applyTheme reports a change, it
 * updates the window's UI delegates and queues a WindowRepacker.
 */
package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

import obtator.jclient.LoginCredentials;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.SwingUtils;
import obtator.jtscomponents.effect.FocusManager;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class LookAndFeelManager implements IThemeChanger
{
	@Override
	public void applyThemeLater(Window window, String theme, Runnable completion) {
	    SwingUtilities.invokeLater(new LookAndFeelApplier(this, window, theme, completion));
	}
	
	@Override
	public void onWindowReady(Window window) { }
	
	/**
	 * With forceFullRefresh false, nothing happens when the name matches the current theme. A null
	 * window skips the refresh, but the theme is still applied.
	 */
	public static void applyLookAndFeel(Window window, String theme, boolean forceFullRefresh)
	{
		LoginCredentials dlg = SwingUtils.findFrame(LoginCredentials.class);
		boolean isChanged;
		if (CallStack.snapshot() != null && dlg == null)
		{
			isChanged = applyTheme(theme, forceFullRefresh);
		}
		else
		{
			boolean sameText = StringUtils.areEqual(dlg.getText(), theme);
			isChanged = sameText;
			if (CallStack.snapshot() != null)
			{
				if (!sameText)
				{
					dlg.setText(theme);
				}
				isChanged = applyTheme(theme, forceFullRefresh);
			}
		}
		if (isChanged)
		{
			if (CallStack.snapshot() != null)
			{
				if (window != null)
				{
					refreshWindow(window);
				}
			}
			else
			{
				refreshWindow(window);
			}
		}
	}
	
	/**
	 * Returns false only when not forced and the theme equals the current name. Otherwise it saves
	 * the setting, records the requested name, installs the Metal theme and then the look and
	 * feel, and returns true even if installation throws, since the exception is only logged.
	 */
	private static boolean applyTheme(String theme, boolean force)
	{
		String currentTheme = ThemeManager.getCurrentThemeName();
		if (CallStack.snapshot() != null)
		{
			// Nothing to do unless forced or the theme differs from the current one
			if (!force)
			{
				if (StringUtils.areEqual(theme, currentTheme))
				{
					return false;
				}
			}
			JtsIniSettings.setSettingPair(JtsIniSettings.getDefaultIniPath(), theme);
			ThemeManager.setRequestedName(theme);
			try
			{
				MetalLookAndFeel.setCurrentTheme(ThemeManager.createMetalTheme(theme));
				UIManager.setLookAndFeel(TwsLauncherLookAndFeel.class.getName());
			}
			catch (Exception e)
			{
				Logs.logCatching(e);
				Logs.logInfoMessage((new StringBuilder()).append("Error setting Look&Feel: ").append(e).toString());
			}
		}
		// Focus effects are cleared for every applied change. LookAndFeelApplier then sends a new
		// focus-gained event.
		FocusManager.removeEffects();
		return true;
	}
	
	private static void refreshWindow(Window window)
	{
		refreshComponentUi(window);
		SwingUtilities.invokeLater(new WindowRepacker(window));
	}
	
	/**
	 * Depth-first walk that updates children before their parent. The Window itself, other
	 * non-JComponents, JRootPane and MetalComboBoxButton are not updated, but their children are.
	 * For example, a button in a panel under the root pane gets updateUI first, then the panel.
	 */
	private static void refreshComponentUi(Component component)
	{
		if (CallStack.snapshot() != null)
		{
			if (component == null)
			{
				return;
			}
			if (component instanceof Container)
			{
				Container container = (Container)component;
				int count = 0;
				do
				{
					if (count >= container.getComponentCount())
					{
						break;
					}
					Component component2 = container.getComponent(count);
					refreshComponentUi(component2);
					count++;
					if (CallStack.snapshot() == null)
					{
						return;
					}
				}
				while (CallStack.snapshot() != null);
			}
			if (!(component instanceof JComponent))
			{
				return;
			}
			if (component instanceof JRootPane || component instanceof MetalComboBoxButton)
			{
				return;
			}
			// Children of a protected component were already updated by the loop above, so the
			// flag shields only this component.
			JComponent jcomponent = (JComponent)component;
			// Components flagged as protected keep their current UI delegate
			if (jcomponent.getClientProperty("JTS_COMPONENT_UI_PROTECTED") != null)
			{
				return;
			}
			jcomponent.updateUI();
		}
		else
		{
			if (component instanceof Container)
			{
				return;
			}
			JComponent jcomponent = (JComponent)component;
			jcomponent.updateUI();
		}
	}
}
