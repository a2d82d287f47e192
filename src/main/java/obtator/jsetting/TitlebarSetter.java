/*
 * Stores whether to use the OS title bar under the Logon key that getIbisKey gives for
 * "os_titlebar". It returns without writing if the load fails or the control-flow keys are absent.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class TitlebarSetter implements Runnable
{
	TitlebarSetter(String fileName, boolean useOsTitlebar)
	{
		this.fileName = fileName;
		this.useOsTitlebar = useOsTitlebar;
	}

	public void run()
	{
		JtsIniSettings settings = new JtsIniSettings();
		boolean loaded = settings.load(this.fileName);

 	    final StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
		if(controlFlowKeys == null || !loaded)
			return;
		settings.setBoolean( "Logon", 
		      		       JtsIniSettings.getIbisKey( "os_titlebar"), 
		      		       this.useOsTitlebar);
		JtsIniSettings.saveFile( settings, this.fileName);
	}

	final String fileName;
	final boolean useOsTitlebar;
}
