/*
 * Writes the region string to Communication/Region in the given INI file. It saves only when the
 * file loads and the control-flow keys are available; otherwise nothing is written.
 */
package obtator.jsetting;

import obtator.jutils.StringUtils;

final class RegionSetter implements Runnable
{
	RegionSetter(String fileName, String region)
	{
		this.fileName = fileName;
		this.region = region;
	}

	public void run()
	{
		final JtsIniSettings settings;
		settings = new JtsIniSettings();
		final StringUtils[] controlFlowKeys;
		
		controlFlowKeys = JtsIniSettings.getControlFlowKeys();
		boolean result = settings.load( this.fileName);
		
		if( null != controlFlowKeys && result)
		{
			settings.setString( "Communication", "Region", this.region);
			JtsIniSettings.saveFile( settings, this.fileName);
		}
	
	}
	
	final String fileName;
	final String region;
}
