/*
 * Writes the settings directory into Communication/SettingsDir of the given INI file. It writes
 * nothing when loading fails, so a missing file is never created here.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class SettingsDirSaver implements Runnable {
  final String settingsPath;
  final String settingsDir;

  SettingsDirSaver(String settingsPath, String settingsDir) {
    this.settingsPath = settingsPath;
    this.settingsDir = settingsDir;
  }

  public void run() {
    StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
    JtsIniSettings settings = new JtsIniSettings();
    boolean loaded = settings.load(this.settingsPath);
    if (controlFlowKeys != null && loaded) {
      settings.setString("Communication", "SettingsDir", this.settingsDir);
      JtsIniSettings.saveFile(settings, this.settingsPath);
    }

  }
}
