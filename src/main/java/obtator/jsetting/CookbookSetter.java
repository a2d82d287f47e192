/*
 * Writes the cookbook string to Communication/cookbook in the default INI file. A failed load
 * stops the write only when the file already exists.
 */
package obtator.jsetting;

final class CookbookSetter implements Runnable
{
	CookbookSetter(String cookbook)
	{
		this.cookbook = cookbook;
	}

	public void run()
	{
		String defaultIniPath = JtsIniSettings.getDefaultIniPath();
		JtsIniSettings settings = new JtsIniSettings();
		if (!settings.load(defaultIniPath) && new java.io.File(defaultIniPath).exists()) {
			return;
		}
		settings.setString("Communication", "cookbook", this.cookbook);
		JtsIniSettings.saveFile(settings, defaultIniPath);
	}

	final String cookbook;
}
