package obtator.feature.configure.language;

import feature.configure.language.SupportedLocale;

/**
 * Text form of a supported locale for logs, e.g. "de_DE (verified) [DE, AT]".
 */
public class SupportedLocaleFormatter {
    public static String format(SupportedLocale locale) {
        return locale.getName() + (locale.isVerified() ? " (verified)" : " (unverified)")
                + (locale.getCountries() != null ? " " + locale.getCountries() : "");
    }
}
