/*
 * JtsFileChooser that starts in the given settings directory and allows choosing exactly one
 * directory, never a file. It uses a localized title, applies scaling, and keeps the owning
 * LauncherView.
 */
package obtator.jclient;

import javax.swing.JFileChooser;

import obtator.ScaleFactors;
import obtator.ji18n.Messages;
import obtator.jtscomponents.JtsFileChooser;

class SettingsDirChooser extends JtsFileChooser {

	final LauncherView owner;

  public SettingsDirChooser(LauncherView panel, String settingsDir) {
	super(settingsDir);
	this.owner = panel;

    setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    setMultiSelectionEnabled(false);
    ScaleFactors.applyTo(this);
    setDialogTitle(Messages.get("Select_Settings_Directory"));
  }
}
