/*
 * Lists the settings folders for a login that has an IBJts folder and may also have a default Jts
 * folder. With no flags, the IBJts folder under sourceDir is offered together with a standalone
 * Jts folder when both exist. The IBJts folder alone is offered when only it exists, and the Jts
 * folder alone when IBJts is missing. The first entry returned is always marked selected.
 */
package obtator.jclient.login;

import java.io.File;

final class IbSettingsDirectory extends SettingsDirectory {
    /**
     * With null sourceDir on Windows the two candidates are c:\IBJts\ and c:\Jts\. They coincide
     * only when sourceDir resolves to the default Jts path.
     */
    @Override
    public SettingsOption[] listSettings(String sourceDir) {
        String[] flags = LoginSession.getFlags();
        String ibJtsDir = SettingsDirectory.getSettingsDir(sourceDir, "IBJts");
        // The Jts folder always comes from the default location, because a null source directory
        // is passed, whatever sourceDir says.
        String jtsDir = SettingsDirectory.getSettingsDir(null, "Jts");
        File ibJtsFile = new File(ibJtsDir);
        File jtsFile = new File(jtsDir);
        boolean standalone = jtsDir.equals(ibJtsDir);
        // the standalone folder counts only if it differs from the browser folder and is an existing directory
        if (flags == null) {
            standalone = !standalone && jtsFile.exists();
            if (flags == null) {
                if (standalone) {
                    standalone = jtsFile.isDirectory();
                }
                if (flags == null) {
                    if (standalone) {
                        standalone = true;
                    } else {
                        standalone = false;
                    }
                }
            }
        }
        boolean hasStandalone = standalone;
        boolean ibJtsExists = ibJtsFile.exists();
        if (flags == null) {
            if (ibJtsExists) {
                boolean bothExist = hasStandalone;
                if (flags == null) {
                    if (bothExist) {
                        // The browser folder comes first and is pre-selected. Both labels are
                        // message keys that SettingsOption.toString resolves through Messages.
                        return new SettingsOption[]{
                                new SettingsOption(ibJtsDir, "Browser_settings", true),
                                new SettingsOption(jtsDir, "Standalone_settings")};
                    }
                    bothExist = true;
                }
                return new SettingsOption[]{new SettingsOption(ibJtsDir, true)};
            }
            ibJtsExists = true;
        }
        // Reached when IBJts does not exist, or whenever flags are non-null. The default Jts
        // folder is then returned alone and selected.
        return new SettingsOption[]{new SettingsOption(jtsDir, true)};
    }

    /**
     * Built through the package-private SettingsDirectory constructor, whose argument is never
     * used.
     */
    IbSettingsDirectory() {
        super(null);
    }
}
