/*
 * Stores a browser path in the "browser" section of the given INI file, under a key chosen by the
 * operating system.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class BrowserSetter implements Runnable
{
	BrowserSetter(String fileName, String browserPath)
	{
		this.fileName = fileName;
		this.browserPath = browserPath;
	}

	public void run()
	{
      final StringUtils[]     controlFlowKeys;
      
      controlFlowKeys = JtsIniSettings.getControlFlowKeys();
      final JtsIniSettings settings = new JtsIniSettings();
      
      boolean loaded;
      loaded = settings.load(this.fileName);
      // Nothing is written if the file fails to load or the control-flow keys are missing.
      if( controlFlowKeys == null || !loaded )
         return;

      // The checks run in the order Unix, Windows, Mac, Darwin, and the first match writes its key
      // and saves. On Windows, for example, only win_browser is set.
      if( StringUtils.isUnix() )
      {
         settings.setString( "browser", "linux_browser", this.browserPath);
         JtsIniSettings.saveFile( settings, this.fileName );
         return;
      }
      if( StringUtils.isWindows() )
      {
         settings.setString( "browser", "win_browser", this.browserPath);
         JtsIniSettings.saveFile( settings, this.fileName );
         return;
      }
      if( StringUtils.isMac() )
      {
         settings.setString( "browser", "mac_browser", this.browserPath);
         JtsIniSettings.saveFile( settings, this.fileName );
         return;
      }

      // If none of the first three checks match, a Darwin system still gets mac_browser. Any other
      // system saves the file with no change.
      if( StringUtils.isDarwin() )
         settings.setString( "browser", "mac_browser", this.browserPath);

      JtsIniSettings.saveFile( settings, this.fileName );
   }

	final String fileName;
	final String browserPath;
}
