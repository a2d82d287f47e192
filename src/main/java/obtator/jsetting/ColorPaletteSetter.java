/*
 * Writes the palette name into the Logon section of the given INI file, under the key getIbisKey
 * gives for "colorPalletName". It saves only when the file loads.
 */
package obtator.jsetting;

final class ColorPaletteSetter implements Runnable
{
	ColorPaletteSetter(String fileName, String paletteName)
	{
		this.fileName = fileName;
		this.paletteName = paletteName;
	}

	public void run()
	{
		JtsIniSettings settings = new JtsIniSettings();
		if (settings.load(this.fileName))
		{
			IniValueReader reader = new IniValueReader(settings, 
					"Logon", 
					JtsIniSettings.getIbisKey("colorPalletName"), 
					"classic");
			reader.write(this.paletteName);
			JtsIniSettings.saveFile(settings, this.fileName);
		}
	}

	final String fileName;
	final String paletteName;
}
