/*
 * Writes Logon/LastDemoLogon as "true" or "false" through setValueInFile. The write is skipped
 * when isLastDemoLogon already reports the same value.
 */
package obtator.jsetting;

final class LastDemoLogonSetter implements Runnable
{
	LastDemoLogonSetter(boolean lastDemoLogon)
	{
		this.lastDemoLogon = lastDemoLogon;
	}

	public void run()
	{
		if (JtsIniSettings.isLastDemoLogon() != this.lastDemoLogon) 
		{
			JtsIniSettings.setValueInFile("Logon", "LastDemoLogon", Boolean.toString(this.lastDemoLogon));
		}
	}

	final boolean lastDemoLogon;
}
