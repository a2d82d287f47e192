/*
 * Stores the rejected time zones string as Logon/RejectedTimeZones through setValueInFile.
 */
package obtator.jsetting;

final class RejectedTimeZonesSetter implements Runnable
{
	RejectedTimeZonesSetter(String rejectedTimeZones)
	{
		this.rejectedTimeZones = rejectedTimeZones;
	}

	public void run()
	{
		JtsIniSettings.setValueInFile("Logon", "RejectedTimeZones", this.rejectedTimeZones);
	}

	final String rejectedTimeZones;
}
