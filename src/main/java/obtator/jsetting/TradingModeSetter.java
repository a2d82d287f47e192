/*
 * Writes the trading mode string to Logon/tradingMode in the given INI file through an
 * IniValueReader, saving only when the load succeeds.
 */
package obtator.jsetting;

final class TradingModeSetter implements Runnable
{
	TradingModeSetter(String fileName, String tradingMode)
	{
		this.fileName = fileName;
		this.tradingMode = tradingMode;
	}

	public void run()
	{
		JtsIniSettings settings = new JtsIniSettings();
		if (settings.load(this.fileName))
		{
			IniValueReader reader = new IniValueReader(settings, 
					"Logon", 
					"tradingMode", 
					"l");
			reader.write(this.tradingMode);
			JtsIniSettings.saveFile(settings, this.fileName);
		}
	}

	final String fileName;
	final String tradingMode;
}
