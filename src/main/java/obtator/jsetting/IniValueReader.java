package obtator.jsetting;

/**
 * One key of one jts.ini section, read through the given settings with a default for a missing
 * key. write changes only the in-memory settings; the caller saves the file.
 */
public class IniValueReader
{
	private final JtsIniSettings settings;
	private final String section;
	private final String key;
	private final String defaultValue;

	public IniValueReader(JtsIniSettings settings, String section, String key, String defaultValue)
	{
		this.settings = settings;
		this.section = section;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public IniValueReader(JtsIniSettings settings, String section, String key, int defaultValue)
	{
		this(settings, section, key, Integer.toString(defaultValue));
	}

	public IniValueReader(JtsIniSettings settings, String section, String key, boolean defaultValue)
	{
		this(settings, section, key, Boolean.toString(defaultValue));
	}

	/**
	 * The stored value, or the default when the key is absent.
	 */
	public String getStringValue()
	{
		String value = this.settings.getValue(this.section, this.key);
		return (value != null) ? value : this.defaultValue;
	}

	/**
	 * "1", or "true" in any case, reads as true; anything else, and a missing value without a
	 * default, reads as false.
	 */
	public boolean getBooleanValue()
	{
		String value = getStringValue();
		return "1".equals(value) || Boolean.TRUE.toString().equalsIgnoreCase(value);
	}

	public void write(String value)
	{
		this.settings.setString(this.section, this.key, value);
	}

	public void writeBoolean(boolean value)
	{
		this.settings.setBoolean(this.section, this.key, value);
	}
}
