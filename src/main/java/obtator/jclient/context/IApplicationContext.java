/*
 * Declares the read-only view of launch and login settings that the client consults. It covers
 * cookbook mode, server and proxy details, a set of boolean flags, language, user scope, mode,
 * credentials and restart data. DefaultApplicationContext supplies the constant fallback DEFAULT,
 * while the login settings classes answer from stored values. Mode and UserScope are the enums
 * these getters return.
 */
package obtator.jclient.context;

import java.util.Map;

import obtator.autorestart.AutoRestartDescriptor;
import obtator.jclient.login.LinkEntries;
import obtator.trader.common.url.WebRegionMgr;

public interface IApplicationContext {
    public static final String NO_INI_FILE = "NoIniFile";
    public static final String I_SERVER_MODE = "IServerMode";
    public static final String NO_RSS_NEWS = "NoRssNews";
    /**
     * A single stateless instance is enough for every caller.
     */
    public static final IApplicationContext DEFAULT = new DefaultApplicationContext();
    
    WebRegionMgr.CookbookMode getCookbookMode();
    
    String getServerUrl();
    
    boolean isConnectionFlagSet();
    
    boolean isFlagD();
    
    boolean isFlagE();
    
    boolean isQaScope();
    
    boolean isFlagG();
    
    boolean isFlagH();

    boolean isFlagI();

    boolean isFlagJ();

    boolean isFlagK();

    String getLanguage();

    Map<String, String> getBrowserMap();

    boolean isFlagN();

    /**
     * LoginSettings appends the key to its jts directory path, while the default context returns
     * null.
     */
    String resolveValue(final String key);

    IApplicationContext.Mode getMode();

    boolean isFlagP();

    boolean isFlagQ();

    IApplicationContext.UserScope getUserScope();

    LinkEntries getSelectionState();

    String getLoginPassword();

    String getProxyHost();

    byte[] getKeyData();

    boolean isSavePassword();

    AutoRestartDescriptor getAutoRestartDescriptor();

    /**
     * The application the launcher starts: TWS unless the IBIS mode name is given.
     */
    public enum Mode {
        TWS,
        IBIS;
    }

    public enum UserScope {
        QA,
        ENTERPRISE,
        INTERNAL,
        EXTERNAL;
        
        /**
         * Only EXTERNAL is restricted; QA, ENTERPRISE and INTERNAL all give false.
         */
        public boolean isRestrictedUserScope() {
            return this == EXTERNAL;
        }
    }
}
