/*
 * Stores the beeEnabled flag in the Logon section of the default INI file.
 */
package obtator.jsetting;

final class BeeEnabledSetter implements Runnable {
    BeeEnabledSetter(final boolean beeEnabled) {
        this.beeEnabled = beeEnabled;
    }

    @Override
    public void run() {
        final String defaultIniPath = JtsIniSettings.getDefaultIniPath();
        final JtsIniSettings JtsIniSettings = new JtsIniSettings();
        // A failed load aborts only when the file exists. If the file is missing, the flag is set
        // on an empty store and passed to saveFile.
        if (!JtsIniSettings.load(defaultIniPath) && new java.io.File(defaultIniPath).exists()) {
            return;
        }
        JtsIniSettings.setBoolean("Logon", "beeEnabled", this.beeEnabled);
        obtator.jsetting.JtsIniSettings.saveFile(JtsIniSettings, defaultIniPath);
    }
    
    final boolean beeEnabled;
}
