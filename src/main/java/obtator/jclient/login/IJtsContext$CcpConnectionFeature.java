package obtator.jclient.login;

/**
 * Features stored in the set that LoginSettings keeps, and checked through
 * isConnectionFeatureEnabled.
 */
public enum IJtsContext$CcpConnectionFeature {
    SIGNPPR,
    TST;
}
