/*
 * Supplies a fixed implementation of IApplicationContext for when no login settings exist. Callers
 * reach it through IApplicationContext.DEFAULT. Every getter returns a constant: false for most
 * flags, and null for the server URL, mode, password, proxy host, key data, restart descriptor,
 * value lookups and browser map. The class keeps no state, so one shared instance serves every
 * caller.
 */
package obtator.jclient.context;

import java.util.Map;

import obtator.autorestart.AutoRestartDescriptor;
import obtator.jclient.login.LinkEntries;
import obtator.trader.common.url.WebRegionMgr;

final class DefaultApplicationContext implements IApplicationContext {
    @Override
    public WebRegionMgr.CookbookMode getCookbookMode() {
        // Same starting value as the cookbookMode field in LoginSettings.
        return WebRegionMgr.CookbookMode.DEFAULT;
    }

    @Override
    public String getServerUrl() {
        return null;
    }

    @Override
    public boolean isConnectionFlagSet() {
        return false;
    }

    @Override
    public boolean isFlagD() {
        return false;
    }

    @Override
    public boolean isFlagE() {
        return false;
    }

    @Override
    public boolean isQaScope() {
        return false;
    }

    @Override
    public boolean isFlagG() {
        return false;
    }

    @Override
    public boolean isFlagH() {
        return false;
    }

    @Override
    public boolean isFlagI() {
        return false;
    }

    @Override
    public boolean isFlagJ() {
        return false;
    }

    @Override
    public boolean isFlagK() {
        return false;
    }

    @Override
    public String getLanguage() {
        // An empty string rather than null, unlike the other string getters here.
        return "";
    }

    @Override
    public boolean isFlagN() {
        return false;
    }

    @Override
    public IApplicationContext.Mode getMode() {
        // Null here, whereas LoginSettings starts from Mode.TWS, so code reading the default
        // context must handle a null mode.
        return null;
    }

    @Override
    public IApplicationContext.UserScope getUserScope() {
        // EXTERNAL is the only scope whose isRestrictedUserScope() is true, so the default context
        // counts as restricted.
        return IApplicationContext.UserScope.EXTERNAL;
    }

    @Override
    public LinkEntries getSelectionState() {
        // The shared empty selection, the same instance LoginSettings returns.
        return LinkEntries.EMPTY;
    }

    @Override
    public String getLoginPassword() {
        return null;
    }

    @Override
    public boolean isFlagP() {
        // The only flag that is true in this default, as it is in LoginSettings.isFlagP.
        return true;
    }

    @Override
    public boolean isFlagQ() {
        return false;
    }

    @Override
    public String getProxyHost() {
        return null;
    }

    @Override
    public byte[] getKeyData() {
        return null;
    }

    @Override
    public boolean isSavePassword() {
        return false;
    }

    @Override
    public AutoRestartDescriptor getAutoRestartDescriptor() {
        return null;
    }

    @Override
    public String resolveValue(String key) {
        return null;
    }

    @Override
    public Map<String, String> getBrowserMap() {
        return null;
    }
}
