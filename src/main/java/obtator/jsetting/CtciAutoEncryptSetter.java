/*
 * Stores the ctciAutoEncrypt flag in the Communication section of the default INI file.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class CtciAutoEncryptSetter implements Runnable {
    CtciAutoEncryptSetter(final boolean autoEncrypt) {
        this.autoEncrypt = autoEncrypt;
    }

    @Override
    public void run() {
        final String defaultIniPath = JtsIniSettings.getDefaultIniPath();
        final StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
        // This local variable shadows the JtsIniSettings class name, so the static calls below
        // must use the fully qualified obtator.jsetting.JtsIniSettings.
        final JtsIniSettings JtsIniSettings = new JtsIniSettings();
        final boolean load = JtsIniSettings.load(defaultIniPath);
        // Both the control-flow keys and a successful load are required before anything is written
        // or saved.
        if (controlFlowKeys != null && load) {
            JtsIniSettings.setBoolean("Communication", "ctciAutoEncrypt", this.autoEncrypt);
            obtator.jsetting.JtsIniSettings.saveFile(JtsIniSettings, defaultIniPath);
        }
    }
    
    final boolean autoEncrypt;
}
