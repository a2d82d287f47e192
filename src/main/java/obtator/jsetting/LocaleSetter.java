/*
 * Writes the locale string to Logon/Locale in the given INI file. The file is left untouched
 * unless it loads and the control-flow keys exist.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class LocaleSetter implements Runnable
{
	LocaleSetter(String fileName, String locale)
	{
		this.fileName = fileName;
		this.locale = locale;
	}

	public void run()
	{
	      final StringUtils[] controlFlowKeys;
	      controlFlowKeys = JtsIniSettings.getControlFlowKeys();

		final JtsIniSettings settings = new JtsIniSettings();
		final boolean loaded = settings.load(this.fileName);
		if( controlFlowKeys != null && loaded )
      {
   		settings.setString( "Logon", "Locale", this.locale );
   		JtsIniSettings.saveFile( settings, this.fileName );
      }

	}

	final String fileName;
	final String locale;
}
