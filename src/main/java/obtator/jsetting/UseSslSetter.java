/*
 * Keeps Logon/UseSSL in the default INI file in line with useSsl, writing only when the value is
 * missing or different.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class UseSslSetter implements Runnable
{
	UseSslSetter(boolean useSsl)
	{
		this.useSsl = useSsl;
	}

	public void run()
	{
      String defaultIniPath = JtsIniSettings.getDefaultIniPath();
      JtsIniSettings iniFile = new JtsIniSettings();
      // A failed load aborts only when the file exists.
      if( !iniFile.load( defaultIniPath) && new java.io.File( defaultIniPath).exists() )
         return;
      final StringUtils[] controlFlowKeys;
      
      boolean needSetting = false;
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      
		final String currentValue = iniFile.getValue("Logon", "UseSSL");
		if( controlFlowKeys != null )
		{
         // Stored text is parsed with Boolean.valueOf, so anything other than "true" (ignoring
         // case) counts as false. For example, stored "yes" with useSsl true triggers a write.
         if(  currentValue == null )
            needSetting = true;
         else if ( Boolean.valueOf( currentValue ).booleanValue() != this.useSsl )
            needSetting = true;
		}
      if( controlFlowKeys != null && needSetting )
       {
         iniFile.setBoolean("Logon", "UseSSL", this.useSsl);
         JtsIniSettings.saveFile( iniFile, defaultIniPath);
      }

	}

	final boolean useSsl;
}
