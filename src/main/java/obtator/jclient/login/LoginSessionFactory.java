package obtator.jclient.login;

import java.util.Properties;

import obtator.jsetting.JtsIniSettings;

/**
 * Makes the login the launcher starts with, from its arguments and jts.ini.
 */
public final class LoginSessionFactory {
    static final String USERNAME_KEY = "username";
    static final String PASSWORD_KEY = "password";
    static final String SSL_KEY = "ssl";

    /**
     * The user and password given as username=... and password=... arguments, if any; the login
     * window fills its fields from them.
     */
    public static LoginSession createSession(JtsIniSettings ini, Properties props) {
        return new LoginSession(props.getProperty(USERNAME_KEY), props.getProperty(PASSWORD_KEY), null, null);
    }

    /**
     * SSL is used when the ssl argument is set or jts.ini has [Logon] UseSSL.
     */
    public static boolean isSslLogin(JtsIniSettings ini, Properties props) {
        return PropertyHelper.isFlagSet(props, SSL_KEY) || ini.getFlag("Logon", "UseSSL");
    }

    private LoginSessionFactory() {
    }
}
