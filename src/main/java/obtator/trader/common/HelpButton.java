/*
 * Builds a help button: a JButton with the launcher UI and its decoration stripped, whose icon
 * comes from the look-and-feel or a default, with a localised tooltip. Clicking it calls fetch on
 * the given ExternalLink.
 */
package obtator.trader.common;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

import trader.common.IconSource;
import obtator.ji18n.Messages;
import obtator.jtscomponents.plaf.LauncherButtonUI;
import obtator.jutils.Logs;

class HelpButton
  extends JButton
{
  private HelpButton(ActionListener listener)
  {
    setUI((ButtonUI) LauncherButtonUI.createUI(this));
    ButtonDecorator.stripButtonDecoration((AbstractButton) this);
    IconSource icon = (IconSource)UIManager.get("RootPane.helpShortcutIcon");
    // A missing RootPane.helpShortcutIcon key is not an error; the default HELP_ICON is used
    // instead and the fallback is logged at info level.
    if (icon == null)
    {
      icon = DefaultIcons.HELP_ICON;
      Logs.logInfoMessage("UIManager key \"RootPane.helpShortcutIcon\" has not been set, using default.");
    }
    setIcon(icon.getIcon());
    setRolloverIcon(icon.getRolloverIcon());
    if (listener != null) {
      addActionListener(listener);
    }
    setToolTipText(Messages.getString("User_Guide"));
  }
  
  public HelpButton(ExternalLink callback)
  {
    this(new CallbackActionListener(callback));
  }
}
