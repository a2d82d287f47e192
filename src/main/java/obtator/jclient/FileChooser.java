/*
 * JtsFileChooser that opens at the given directory for picking one file, never a directory. It
 * uses the caller's title and keeps the owning LauncherView.
 */
package obtator.jclient;

import javax.swing.JFileChooser;

import obtator.ScaleFactors;
import obtator.jtscomponents.JtsFileChooser;

class FileChooser extends JtsFileChooser {

	final LauncherView owner;

  public FileChooser(LauncherView panel, String dir, String title) {
	super(dir);
	this.owner = panel;

    setFileSelectionMode(JFileChooser.FILES_ONLY);
    setMultiSelectionEnabled(false);
    ScaleFactors.applyTo(this);
    setDialogTitle(title);
  }
}
