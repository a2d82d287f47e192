/*
 * Holds one supported locale: its name, whether it is verified, and its country codes. Values are
 * set only through the constructor and have no setters. The no-argument constructor leaves them
 * null and false. The text form comes from SupportedLocaleFormatter.
 */
package feature.configure.language;

import jutils.ArString;

import mivalia.DontObfuscate;

import obtator.feature.configure.language.SupportedLocaleFormatter;

public class SupportedLocale implements DontObfuscate {

    private String m_name;
    private boolean m_verified;
    /**
     * May be null, because the parser passes null when a locale has no countries array.
     */
    private ArString m_countries;

    public String getName() {
        return m_name;
    }

    public boolean isVerified() {
        return m_verified;
    }

    public ArString getCountries() {
        return m_countries;
    }

    public SupportedLocale() {
    }

    public SupportedLocale(final String name, final boolean verified, final ArString countries) {
        m_name = name;
        m_verified = verified;
        m_countries = countries;
    }

    @Override
    public String toString() {
        return SupportedLocaleFormatter.format(this);
    }
}
