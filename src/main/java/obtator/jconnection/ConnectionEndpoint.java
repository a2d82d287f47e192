package obtator.jconnection;

/**
 * The endpoint of the login settings, with the SSL choice made for it.
 */
public class ConnectionEndpoint extends ServerEndpoint implements ConnectionSettings {
    public ConnectionEndpoint() {
    }

    @Override
    public Boolean getSslRequired() {
        return getSslOverride();
    }

    /**
     * SSL may be used unless it was switched off explicitly.
     */
    public boolean isSslAllowed() {
        return !Boolean.FALSE.equals(getSslOverride());
    }
}
