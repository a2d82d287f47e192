/*
 * Writes the AutoRestart flag as "1" or "0" through setValueInFile, under the section that
 * getUserKeyFor1 returns for the user.
 */
package obtator.jsetting;

final class AutoRestartSetter implements Runnable
{
	AutoRestartSetter(String user, boolean autoRestart)
	{
		this.user = user;
		this.autoRestart = autoRestart;
	}

	public void run()
	{
		JtsIniSettings.setValueInFile(JtsIniSettings.getUserKeyFor1(this.user), "AutoRestart", this.autoRestart ? "1" : "0");
	}

	final String user;
	final boolean autoRestart;
}
