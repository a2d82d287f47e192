/*
 * Keeps Logon/s3store in the default INI file in line with the enabled flag, saving only when the
 * stored value is missing or different.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class S3StoreSetter implements Runnable
{
	S3StoreSetter(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void run()
	{
		final StringUtils[] controlFlowKeys;
		final JtsIniSettings settings;
		final String         path;
		
		controlFlowKeys = JtsIniSettings.getControlFlowKeys();
		path = JtsIniSettings.getDefaultIniPath();
		
		settings = new JtsIniSettings();
		if( !settings.load( path ) && new java.io.File( path ).exists() )
			return;
		
		Boolean isEnabled = settings.isS3StoreEnabled(); 
		boolean save;
		
		// With control-flow keys, a missing stored value forces a write; otherwise the file is
		// written only when the stored value differs. For example, stored true with enabled false
		// leads to a save.
		if( controlFlowKeys != null && null == isEnabled)
			save = true;
		else
		{
			save = isEnabled.booleanValue();
			if( controlFlowKeys != null)
				save = save != this.enabled;
		}
		
		if( controlFlowKeys != null && save )
		{ 
         settings.setBoolean( "Logon", "s3store", this.enabled );
         JtsIniSettings.saveFile( settings, path );
		}

		
	}

	final boolean enabled;
}
