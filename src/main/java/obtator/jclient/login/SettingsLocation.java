package obtator.jclient.login;

/**
 * Where the settings folders are, for a source directory (param1 of the launcher).
 */
public final class SettingsLocation {
    /**
     * The candidate settings folders; the first is the one used when none is chosen. A null
     * source directory gives the default place.
     */
    @SuppressWarnings("deprecation")
    public static SettingsOption[] getAll(String sourceDir) {
        SettingsDirectory directory = SettingsDirectory.isJnlp() ? SettingsDirectory.ibSettings : SettingsDirectory.jtsSettings;
        return directory.listSettings(sourceDir);
    }

    private SettingsLocation() {
    }
}
