/*
 * Normalizes the bee entries text, encrypts it to Base64 with ByteUtils, and stores it as
 * Logon/beeEntries in the default INI file.
 */
package obtator.jsetting;

import obtator.jauthentication.ByteUtils;
import obtator.jutils.StringUtils;

final class BeeEntriesSetter implements Runnable
{
	BeeEntriesSetter(String beeEntries)
	{
		this.beeEntries = beeEntries;
	}

	public void run()
	{
		JtsIniSettings settings = new JtsIniSettings();
		String defaultIniPath = JtsIniSettings.getDefaultIniPath();
		if (settings.load(defaultIniPath))
		{
			IniValueReader reader = new IniValueReader(settings, 
					"Logon", 
					"beeEntries", 
					null);
			// Normalization runs before encryption, so the stored value is the encrypted
			// normalized text.
			reader.write(ByteUtils.encryptToBase64(StringUtils.normalize(this.beeEntries)));
			JtsIniSettings.saveFile(settings, defaultIniPath);
		}
	}

	final String beeEntries;
}
