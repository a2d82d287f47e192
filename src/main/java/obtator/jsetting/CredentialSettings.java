package obtator.jsetting;

import obtator.jauthentication.PublishCredentials;
import obtator.jauthentication.TokenProtocol;
import obtator.jutils.Logs;

/**
 * The second-factor device last chosen, kept in the Communication section of jts.ini as its
 * protocol id, device name and device id.
 */
public class CredentialSettings
{
	private static final String protocolKey = "2ndFactorProtocol";
	private static final String deviceNameKey = "2ndFactorDeviceName";
	private static final String deviceIdKey = "2ndFactorDeviceId";

	/**
	 * Null when no device was stored or its protocol can't be read.
	 */
	public static PublishCredentials loadCredentials(JtsIniSettings settings)
	{
		String protocol = settings.getValue(JtsIniSettings.communicationSection, protocolKey);
		if (protocol == null)
		{
			return null;
		}
		try
		{
			return new PublishCredentials(TokenProtocol.parseToken(protocol),
					settings.getValue(JtsIniSettings.communicationSection, deviceNameKey),
					settings.getValue(JtsIniSettings.communicationSection, deviceIdKey));
		}
		catch (Exception e)
		{
			Logs.logErrorThrowable(e);
			return null;
		}
	}

	/**
	 * Changes the given settings, and the default file when it can be read.
	 */
	public static void saveCredentials(JtsIniSettings settings, PublishCredentials credentials)
	{
		store(settings, credentials);
		String iniPath = JtsIniSettings.getDefaultIniPath();
		JtsIniSettings ini = new JtsIniSettings();
		if (ini.load(iniPath))
		{
			store(ini, credentials);
			JtsIniSettings.saveFile(ini, iniPath);
		}
	}

	private static void store(JtsIniSettings settings, PublishCredentials credentials)
	{
		settings.setString(JtsIniSettings.communicationSection, protocolKey, credentials.getAuthMethod().toId());
		settings.setString(JtsIniSettings.communicationSection, deviceNameKey, credentials.getDeviceName());
		settings.setString(JtsIniSettings.communicationSection, deviceIdKey, credentials.getDeviceId());
	}
}
