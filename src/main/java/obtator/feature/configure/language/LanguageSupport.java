package obtator.feature.configure.language;

import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;

import feature.configure.language.SupportedLocale;
import obtator.ji18n.LocaleHelper;
import obtator.jsetting.JtsIniSettings;

/**
 * The login window's side of the language choice: the locales of locales.jar with their flags,
 * the locale chosen at start, and a choice made by the user.
 */
public class LanguageSupport {
    /**
     * Loads locales.jar and selects the locale: from jts.ini (Logon/Locale), else the "locale"
     * launch argument, else the system's.
     */
    public static void initLocale(Properties arguments) {
        LocaleLoader.initialize();
        JtsIniSettings ini = new JtsIniSettings();
        boolean loaded = ini.load(JtsIniSettings.getDefaultIniPath());
        LocaleLoader.selectLocale(loaded, ini, arguments);
    }

    public static SupportedLocale[] getSupportedLocales() {
        return LocaleLoader.getSupportedLocales();
    }

    public static ImageIcon loadFlagIcon(String country) {
        return LocaleLoader.getFlagIcon(country);
    }

    /**
     * Makes the chosen locale current, records the translation choice and saves it as
     * Logon/Locale.
     */
    public static void setLanguage(String name, boolean verified) {
        Locale locale = LocaleHelper.parseLocale(name);
        LocaleLoader.confirmTranslation(name, verified);
        LocaleLoader.setLocale(locale);
        LocaleLoader.saveLocale(locale);
    }
}
