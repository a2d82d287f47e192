package obtator.jsetting;

/**
 * The global window settings of the default jts.ini.
 */
public class SettingsManager
{
	public static JtsIniSettings getSettings()
	{
		return JtsIniSettings.getInstance();
	}

	/**
	 * UI/disableOnTop: windows may stay on top unless it is set.
	 */
	public static boolean isOnTopDisabled(JtsIniSettings settings)
	{
		return settings.getBoolean(JtsIniSettings.uiSection, "disableOnTop");
	}
}
