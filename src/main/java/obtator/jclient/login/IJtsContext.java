package obtator.jclient.login;

/**
 * Holds the connection features a login context can switch off.
 */
public interface IJtsContext {
    /**
     * Features stored in the set that LoginSettings keeps, and checked through
     * isConnectionFeatureEnabled.
     */
    public enum CcpConnectionFeature {
        SIGNPPR,
        TST;
    }
}
