/*
 * Offers one unselected option: the Jts folder under sourceDir, or the platform default when
 * sourceDir is null.
 */
package obtator.jclient.login;

final class JtsSettingsDirectory extends SettingsDirectory {
    @Override
    public SettingsOption[] listSettings(String sourceDir) {
        return new SettingsOption[]{new SettingsOption(SettingsDirectory.getSettingsDir(sourceDir, "Jts"))};
    }

    JtsSettingsDirectory() {
        super(null);
    }
}
