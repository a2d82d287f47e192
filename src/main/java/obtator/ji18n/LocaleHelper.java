/*
 * Resolves the application's locale from the locale_to_use system property through a table of
 * lowercase aliases, falling back to US English. It then answers questions about the result:
 * whether it is the default, whether it is Chinese or Japanese, and which font family and language
 * tag suit it. The alias table is filled in a static block. Resolving logs the property and the
 * locale whenever the property value differs from the last one seen.
 */
package obtator.ji18n;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

/**
 * This class provides access to the current locale and supports the locale_to_use
 *  property
 */
public class LocaleHelper
{
    
    private final static String JAPANESE = "ja";
    protected static final String CHINESE = "zh";
    public static final Locale DEFAULT_LOCALE = Locale.US;
    public static final String LOCALE_PROPERTY = "locale_to_use";
    public static final String LOG_PREFIX = "LOCALE: ";
    
    /**
     * Keys are lowercase aliases, and several can map to one locale; "de" and "germany" both give
     * Locale.GERMANY.
     */
    public static final Map<String, Locale> LOCALE_ALIASES = new HashMap<>();
    /**
     * Must follow the map's initializer, since static initializers run in text order; placed
     * earlier, it would find the map still null.
     */
    static 
    {
        registerLocales();
    }
    
    /**
     * Property value seen on the previous resolve, used only to decide when to log.
     */
    private static String lastLocaleProperty = null;
    
    
    /**
     * @return  true if we are running in the default locale
     */
    public static boolean isDefaultLocale()
    {
        // Re-reads the system property on every call, so a changed property takes effect at once.
        return getCurrentLocale().equals(DEFAULT_LOCALE);
    }
    
    
    /**
     * @return  true if we are running in an CJK laungage
     */
    public static boolean isCurrentCjk()
    {
        return isCjk(getCurrentLocale());
    }
    
    
    /**
     * @param aLocale locale object   
     * @return the font family to use for the locale
     */
    public static String getFontFamily(Locale aLocale) 
    {
        // Chinese and Japanese get "Dialog", every other locale and null get "Verdana".
        if (isCjk(aLocale))
        {
            return "Dialog";
        }
        return "Verdana";
    }
    
    /**
     * @param aLocale
     * @return true if the locale is Chinese or Japanese
     */
    public static boolean isCjk(Locale aLocale)
    {
        boolean result = false;
        if (aLocale != null)
        {
            // Only the language is compared, so both zh_TW and ja_JP count.
            if (StringUtils.areEqual(LocaleHelper.CHINESE, aLocale.getLanguage()))
                return true;
            if (StringUtils.areEqual(LocaleHelper.JAPANESE, aLocale.getLanguage()))
                return true;
        }
        return result;
    }
    
	/**
	 * Checks if the property locale_to_use can be resolved into the default locale
	 * @param aLocale string that represents a locale.
	 */
	public static boolean isDefaultLocale(String aLocale)
	{
	    // Unknown strings fall back to the default, so they count as default too; "en" has no
	    // alias and thus returns true.
	    return DEFAULT_LOCALE.equals(findLocale(aLocale, DEFAULT_LOCALE));
	}
       
    public static Locale getCurrentLocale()
    {
        return resolveLocale(true);
    }
    
    public static Locale resolveLocale(final boolean logLocale)
    {
        String localeStr = getLocaleToUseProperty();
        Locale currLocale = findLocale(localeStr, DEFAULT_LOCALE);
        
        // When the property is unset, both values stay null, so this test passes and logs on every
        // call while logLocale is true.
        if ((lastLocaleProperty == null) || !lastLocaleProperty.equals(localeStr))
        {
            // Recorded even when logLocale is false, so a later logging call with the same value
            // stays silent.
            lastLocaleProperty = localeStr;
            if (logLocale)
            {
            	Logs.logInfo(LOG_PREFIX + "Property " + LOCALE_PROPERTY + "=" + localeStr);
            	Logs.logInfo(LOG_PREFIX + "JTS Locale=" + currLocale.toString()
            	                 + "  country=" + currLocale.getDisplayCountry() 
            	                 + "  variant=" + currLocale.getVariant()); 
            }
        }
        return currLocale;
    }
    
 
    
    public static Locale parseLocale(String localeStr)
    {
        Locale result = findLocale(localeStr, null);
        if (result == null)
        {
        	// An unknown string becomes a language-only locale; "sv" gives new Locale("sv").
        	result = new Locale(localeStr);
        }
        return result;
    }
    
    public static Locale findLocale(String localeStr, Locale defaultLocale)
    {
        Locale result = null;
        if (localeStr != null)
        {
            // Case-insensitive because keys are stored lowercase; "ZH_cn" becomes "zh_cn" and
            // finds Locale.SIMPLIFIED_CHINESE.
            result = LocaleHelper.LOCALE_ALIASES.get(localeStr.toLowerCase());
        }
        
        return (result != null)
            ? result
            : defaultLocale;
    }
    
    public static Locale[] getAvailableLocales()
    {
        // The set drops duplicates from aliases that share a locale, and the JVM default locale is
        // added, so it is offered even without an alias.
        Set<Locale> locales = new HashSet<>(LOCALE_ALIASES.values());
        locales.add(Locale.getDefault());
        Locale[] result = locales.toArray(new Locale[0]);
        return result;
    }
    
    
    public static String getLanguageTag(Locale locale)
    {
        if (locale == null)
        {
            return null;
        }
        
        // Chinese keeps its country to tell zh_CN from zh_TW; any other locale gives only its
        // language, so pt_BR gives "pt".
        if (locale.getLanguage().equals(LocaleHelper.CHINESE))
        {
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        else
        {
            return locale.getLanguage();
        }
        
    }
    
    
    private static String getLocaleToUseProperty()
	{
	    final String localeStr = System.getProperty(LOCALE_PROPERTY);
		return localeStr;
	}
	
	
	private static void registerLocales()
	{
	    register("Germany", Locale.GERMANY);
	    register("de", Locale.GERMANY);
	    register("zh_CN" , Locale.SIMPLIFIED_CHINESE);
	    register("zh_TW" , Locale.TRADITIONAL_CHINESE);
	    register("et", new Locale("et", "EE"));
	    register("lt", new Locale("lt", "LT"));
	    register("fr", Locale.FRENCH);
	    register("pl", new Locale("pl", "PL"));
	    register("ru", new Locale("ru", "RU"));
	    register("hu", new Locale("hu", "HU"));
	    register("es", new Locale("es", "ES"));
	    register("jp", Locale.JAPAN);
	    register("ja", Locale.JAPAN);
	    register("it", Locale.ITALY);
	    register("sl", new Locale("sl", "SL"));
	    register("nl", new Locale("nl", "NL"));
	    register("cs", new Locale("cs", "CZ"));
	    register("pt", new Locale("pt", "PT"));
	    register("pt_BR", new Locale("pt", "BR"));
	}
	
	private static void register(String localeStr, Locale aLocale)
	{
	    // Lowercasing here is what lets findLocale match any case; a repeated alias replaces the
	    // earlier locale.
	    LOCALE_ALIASES.put(localeStr.toLowerCase(), aLocale);
	}
}
