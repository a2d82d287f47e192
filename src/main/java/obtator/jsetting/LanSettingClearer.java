/*
 * Clears the Communication/lan value in the default INI file by setting it to null.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class LanSettingClearer implements Runnable
{
	public void run()
	{

		final String filePath;
		final JtsIniSettings iniSettings;
		
		filePath = JtsIniSettings.getDefaultIniPath();
		iniSettings = new JtsIniSettings();
		// A failed load aborts only when the file exists.
		if( !iniSettings.load( filePath ) && new java.io.File( filePath ).exists() )
			return;
		
		final StringUtils[] controlFlowKeys;
		final String        currentValue;

      controlFlowKeys = JtsIniSettings.getControlFlowKeys();      
      currentValue = iniSettings.getValue( "Communication", "lan");
      
      // The file is saved only when the control-flow keys exist and a non-empty lan value was
      // found, so an already clear setting causes no write.
      if( controlFlowKeys != null && !StringUtils.isEmpty( currentValue))
      {
         iniSettings.setString( "Communication", "lan", null);
         JtsIniSettings.saveFile( iniSettings, filePath );
      }
      

   }
	
}
