package obtator.ji18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import obtator.jutils.Logs;

/**
 * The UI texts, read from the ji18n.Language bundle of the current locale (LocaleHelper), with the
 * branding placeholders replaced. A key the bundle lacks comes back as the key itself.
 */
public class Messages
{
	private static final BundleCache bundles = new BundleCache(4, Messages.class.getClassLoader());

	private static ResourceBundle getBundle(Locale locale)
	{
		try
		{
			return bundles.get(locale);
		}
		catch (MissingResourceException e)
		{
			Logs.logError("Language resource not found for " + locale, e);
			return null;
		}
	}

	public static boolean isLoaded()
	{
		return getBundle(LocaleHelper.getCurrentLocale()) != null;
	}

	public static boolean containsKey(String key)
	{
		ResourceBundle bundle = getBundle(LocaleHelper.getCurrentLocale());
		return (bundle != null) && (key != null) && bundle.containsKey(key);
	}

	public static boolean hasKey(String key)
	{
		return containsKey(key);
	}

	public static String getString(String key, Locale locale)
	{
		ResourceBundle bundle = getBundle(locale);
		if ((bundle == null) || (key == null) || !bundle.containsKey(key))
		{
			return key;
		}
		return Branding.INSTANCE.replacePlaceholders(bundle.getString(key));
	}

	public static String getString(String key)
	{
		return getString(key, LocaleHelper.getCurrentLocale());
	}

	/**
	 * Fills {0}, {1}, ... of the text with the arguments.
	 */
	public static String getString(String key, Object... args)
	{
		String text = getString(key);
		return (args.length == 0) ? text : MessageFormat.format(text, args);
	}

	public static String get(String key)
	{
		return getString(key);
	}

	public static String translate(String key)
	{
		return getString(key);
	}

	public static String getMessage(String key, Object... args)
	{
		return getString(key, args);
	}

	public static String format(String key, Object... args)
	{
		return getString(key, args);
	}
}
