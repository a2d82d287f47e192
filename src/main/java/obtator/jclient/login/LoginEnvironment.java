/*
 * Server-side details a login runs against. defaultEnvironment is a shared instance that logs a
 * warning on every call.
 */
package obtator.jclient.login;

import java.util.Locale;

import obtator.iserver.IsvToken;

public interface LoginEnvironment {
    public static final LoginEnvironment defaultEnvironment = new NullLoginEnvironment();

    public Integer getPort();

    public String getHost();

    public IsvToken getServerInfo();

    public String getAppName();

    public String getServerVersion();

    public Locale getLocale();
}
