package obtator.jsetting;

import obtator.jutils.StringUtils;

/**
 * Runnable that records the settings directory in the given settings file.
 */
final class SettingsDirSaver implements Runnable {
  final String settingsPath;
  final String settingsDir;

  SettingsDirSaver(String settingsPath, String settingsDir) {
    this.settingsPath = settingsPath;
    this.settingsDir = settingsDir;
  }

  public void run() {
    StringUtils[] _arrSubLocal = JtsIniSettings.getControlFlowKeys();
    JtsIniSettings _currentSettings = new JtsIniSettings();
    boolean _sucSet = _currentSettings.load(this.settingsPath);
    // Writes only when the file loaded, so a missing or unreadable file is never created here.
    if (_arrSubLocal != null && _sucSet) {
      _currentSettings.setString("Communication", "SettingsDir", this.settingsDir);
      JtsIniSettings.saveFile(_currentSettings, this.settingsPath);
    }

  }
}
