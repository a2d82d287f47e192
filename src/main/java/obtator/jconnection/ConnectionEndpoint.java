package obtator.jconnection;

import obtator.jclient.login.HostPort;

/**
 * The endpoint of the login settings, with the SSL choice made for it and the message pacing
 * the launch settings give.
 */
public class ConnectionEndpoint extends ServerEndpoint implements ConnectionSettings {
    /**
     * False once a server was given whose port could not be read.
     */
    private boolean valid = true;
    private long timeSlice;
    private int msgsPerSlice;

    public ConnectionEndpoint() {
    }

    /**
     * Takes "host:port", or a host alone.
     */
    public void setServer(String server) {
        HostPort hostPort = new HostPort(server);
        // HostPort keeps the text before the colon in its port field.
        setHost(hostPort.getPort() != null ? hostPort.getPort() : server);
        setPort(hostPort.getPortNumber());
        valid = server == null || server.indexOf(':') < 0 || hostPort.getPortNumber() > 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void setUseSsl(boolean useSsl) {
        setSsl(useSsl);
    }

    /**
     * At most msgsPerSlice messages go out per timeSlice milliseconds; 0 means no pacing.
     */
    public void setTimeSlice(long timeSlice) {
        this.timeSlice = timeSlice;
    }

    public void setMsgsPerSlice(int msgsPerSlice) {
        this.msgsPerSlice = msgsPerSlice;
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
