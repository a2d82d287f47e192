/*
 * Records that the proxy message was shown by setting Logon/displayedproxymsg to "1" in the given
 * INI file. This happens only when the file loads and the control-flow keys exist.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class ProxyMsgDisplayedSetter implements Runnable
{
	ProxyMsgDisplayedSetter(String fileName)
	{
		this.fileName = fileName;
	}

	public void run()
	{
		final StringUtils[]   keys;
		final JtsIniSettings  settings;
		
		keys = JtsIniSettings.getControlFlowKeys();
		settings = new JtsIniSettings();
		
		boolean result = settings.load( this.fileName );
		if (null != keys && result)
		{
   		settings.setString("Logon", "displayedproxymsg", "1");
		   JtsIniSettings.saveFile( settings, this.fileName );
		}
	}

	final String fileName;
}
