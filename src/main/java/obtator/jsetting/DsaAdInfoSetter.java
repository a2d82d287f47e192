/*
 * Stores the encoded AdInfoHolder as Logon/dsaAdInfo in the default INI file, then clears the
 * holder's pending flag.
 */
package obtator.jsetting;

import obtator.jclient.AdInfoHolder;

final class DsaAdInfoSetter implements Runnable {
    DsaAdInfoSetter(final AdInfoHolder adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        final String defaultIniPath = JtsIniSettings.getDefaultIniPath();
        final JtsIniSettings JtsIniSettings = new JtsIniSettings();
        if (!JtsIniSettings.load(defaultIniPath) && new java.io.File(defaultIniPath).exists()) {
            return;
        }
        JtsIniSettings.setString("Logon", "dsaAdInfo", this.adInfo.encode());
        obtator.jsetting.JtsIniSettings.saveFile(JtsIniSettings, defaultIniPath);
        // The flag is cleared only after saveFile returns. The early return for a failed load of
        // an existing file leaves the flag set.
        this.adInfo.setPending(false);
    }
    
    final AdInfoHolder adInfo;
}
