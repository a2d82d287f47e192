/*
 * Holds a process-wide LoginContext and forwards settings lookups to it. Every accessor goes
 * through getStore. While the IServer from IServerLocator is active, getStore returns that
 * server's context; otherwise it returns the static field. The static initializer fills the field
 * with a fresh TwsLoginSettings, so the field starts non-null.
 */
package obtator.jsetting;

import obtator.iserver.IServerLocator;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jutils.StringUtils;

public class AppSettings
{
    /**
     * While the server is active the new context is silently dropped, because getStore would
     * return the server's context anyway.
     */
    public static void setStore(LoginContext store) {
        if (!IServerLocator.getIServer().isActive()) {
            AppSettings.store = store;
        }
    }
    
    public static LoginContext getStore() {
        if (IServerLocator.getIServer().isActive()) {
            return IServerLocator.getIServer().getLoginContext();
        }
        return AppSettings.store;
    }
    
    public static String getValue(final String key) {
        return getStore().resolveValue(key);
    }
    
    public static void setServerName(final String server) {
        getStore().setServerName( server);
    }
    
    public static String getAccountName() {
        return getStore().getTitle();
    }
    
    public static String getDirectory(final String username) {
        return getStore().getDirectory(username);
    }
    
    /**
     * Both sides are trimmed before StringUtils.matches, so surrounding spaces on the title or the
     * key do not affect the result.
     */
    public static boolean sameAccount(final String key) {
        return StringUtils.matches(StringUtils.trim(getStore().getTitle()), StringUtils.trim(key));
    }

    public static void addListener(final BeeUser user) {
        getStore().setSession(user);
    }
    
    public static void init(final TwsLoginSettings settings) {
        setStore(settings);
    }

    /**
     * The settings directory, ending with a separator (the store resolves names inside it).
     */
    public static String getSettingsDir() {
        return getValue("");
    }

    /**
     * getInstance, instance and getLoginContext all return the same thing as getStore.
     */
    public static LoginContext getInstance() {
        return getStore();
    }

    public static LoginContext instance() {
        return getStore();
    }

    public static LoginContext getLoginContext() {
        return getStore();
    }

    private static LoginContext store;

    static {
        AppSettings.store = new TwsLoginSettings();
    }
}
