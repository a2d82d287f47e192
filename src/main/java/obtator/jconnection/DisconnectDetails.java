/*
 * Holds the facts of one disconnect: the session id, the endpoint, the reason, and optionally a
 * system message, a cause and a silent flag. Each shorter constructor delegates to the
 * six-argument one, setting the message and cause to null and silent to false when they are not
 * given. Only the time can be changed after construction. toString builds a one-line summary whose
 * content depends on the test-mode switch in ServerEndpoint.
 */
package obtator.jconnection;

import obtator.jutils.StringUtils;

public class DisconnectDetails {
    // Session ID associated with the disconnect event
    private final int sessionId;

    // Connection being disconnected.
    private final ServerEndpoint connection;

    // Reason for the disconnect.
    private final DisconnectReason reason;

    // Exception that identifies the original cause.
    private final Exception cause;

    // Whether the disconnect is reported silently.
    private boolean silent;

    // System message for the disconnect.
    private final String systemMessage;

    // Recorded time of this disconnect.
    private long time;

    public int getSessionId() {
        return sessionId;
    }

    public ServerEndpoint getConnection() {
        return connection;
    }

    public DisconnectReason getReason() {
        return reason;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public Exception getCause() {
        return cause;
    }

    public boolean isSilent() {
        return silent;
    }

    public long getTime() {
        // Stays zero until setTime is called, because no constructor sets it.
        return time;
    }

    /**
     * Setter for property time.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason) {
        this(sessionId, connection, reason, false);
    }

    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason, boolean silent) {
        // Leaves both the system message and the cause null.
        this(sessionId, connection, reason, null, null, silent);
    }

    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason, String systemMessage) {
        this(sessionId, connection, reason, systemMessage, null, false);
    }

    /**
     * The message stays null, so toString shows only the cause.
     */
    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason, Exception cause) {
        this(sessionId, connection, reason, null, cause, false);
    }

    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason, String systemMessage, Exception cause) {
        this(sessionId, connection, reason, systemMessage, cause, false);
    }

    /**
     * Every other constructor ends here; values are stored exactly as given, with no null checks.
     */
    public DisconnectDetails(int sessionId, ServerEndpoint connection, DisconnectReason reason, String systemMessage, Exception cause, boolean silent) {
        this.sessionId = sessionId;
        this.connection = connection;
        this.reason = reason;
        this.cause = cause;
        this.systemMessage = systemMessage;
        this.silent = silent;
    }

    @Override
    public String toString() {
        // Test mode suppresses the system message in the summary.
        boolean live = ServerEndpoint.isLive();

        StringBuilder buf = new StringBuilder(200);
        // A null reason prints as "null" through StringBuilder.
        buf.append("DisconnectDetails sessionID:").append(sessionId).append(" reason=").append(reason);

        // Both conditions must hold; a null or empty message is left out even in live mode.
        if (live && StringUtils.isNotEmpty(systemMessage)) {
            buf.append(", systemMessage=").append(systemMessage);
        }

        if (cause != null) {
            // Uses the exception's own toString, which gives its class name and message, not a
            // stack trace.
            buf.append(",cause=").append(cause);
        }

        return buf.toString();
    }
}
