package obtator.jclient.context;

public enum IApplicationContext$UserScope {
    QA,
    ENTERPRISE,
    INTERNAL,
    EXTERNAL;
    
    /**
     * Only EXTERNAL counts as restricted; the other three scopes all return false.
     */
    public boolean isRestrictedUserScope() {
        return this == EXTERNAL;
    }
}
