/*
 * Default environment behind LoginEnvironment.defaultEnvironment. Every getter logs a warning and
 * returns a fixed value that callers must cope with. Host and server version are empty strings,
 * the port is Integer.MAX_VALUE, and server info, app name and locale are null.
 */
package obtator.jclient.login;

import java.util.Locale;

import obtator.iserver.IsvToken;
import obtator.jutils.Logs;

final class NullLoginEnvironment implements LoginEnvironment {
    @Override
    public String getHost() {
        Logs.logWarning("should not be called");
        return "";
    }

    @Override
    public Integer getPort() {
        Logs.logWarning("should not be called");
        return Integer.MAX_VALUE;
    }

    @Override
    public IsvToken getServerInfo() {
        Logs.logWarning("should not be called");
        return null;
    }

    @Override
    public String getAppName() {
        Logs.logWarning("should not be called");
        return null;
    }

    @Override
    public String getServerVersion() {
        Logs.logWarning("should not be called");
        return "";
    }

    @Override
    public Locale getLocale() {
        Logs.logWarning("should not be called");
        return null;
    }
}
