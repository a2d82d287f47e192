/*
 * Looks up translated strings in resource bundles keyed by language tag, which LocaleLoader
 * registers through putBundle after reading locales.jar. Each lookup tries the requested locale's
 * bundle, then the default locale's bundle, then returns a caller-supplied default, which the
 * shorter wrappers set to the key itself.
 */
package obtator.feature.configure.language;

import feature.configure.language.SupportedLocale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import obtator.ji18n.LocaleHelper;

public class LocaleBundles {
    /**
     * Empty until LocaleLoader loads the dictionaries, so until then every lookup returns its
     * default.
     */
    private static Map<String, ResourceBundle> bundles = new HashMap<>();

    static void putBundle(Locale locale, ResourceBundle bundle) {
        bundles.put(LocaleHelper.getLanguageTag(locale), bundle);
    }

    public static String translateFor(Locale locale, String key) {
        return translateWithFallback(locale, key, key);
    }

    public static String translate(String key) {
        return translateOrDefault(key, key);
    }

    public static String translateOrDefault(String key, String defaultValue) {
        return translateWithFallback(LocaleHelper.getCurrentLocale(), key, defaultValue);
    }

    public static String translateWithFallback(Locale locale, String key, String defaultValue) {
        String[] args = LocaleLoader.getCommandLineArgs();

        try {
            ResourceBundle bundle = bundles.get(LocaleHelper.getLanguageTag(locale));
            // The default locale's bundle stands in only when args is non-null.
            if (args != null && bundle == null) {
                bundle = bundles.get(LocaleHelper.getLanguageTag(LocaleHelper.DEFAULT_LOCALE));
            }

            if (bundle != null) {
                // A key missing from the chosen bundle throws MissingResourceException, which is
                // caught so the default value is returned without trying another bundle.
                return bundle.getString(key);
            }
        } catch (MissingResourceException e) {
            // fall back to the default value
        }

        return defaultValue;
    }

    public static String getLocaleKey(Locale locale) {
        String key = locale.getLanguage() + "_" + locale.getCountry();
        String[] args = LocaleLoader.getCommandLineArgs();
        String result = key;
        if (args == null) {
            return result;
        }
        // E.g. for de_DE, if translate("de_DE") comes back as "de_DE" unchanged, no entry exists
        // and the bare language "de" is translated instead; both lookups use the current locale's
        // bundle.
        if (result.equals(translate(key))) {
            return translate(locale.getLanguage());
        }

        result = translate(key);
        return result;
    }

    public static String translateLocaleName(SupportedLocale locale) {
        String name = locale.getName();
        Locale localeObj = LocaleHelper.parseLocale(name);
        return translateFor(localeObj, name);
    }
}
