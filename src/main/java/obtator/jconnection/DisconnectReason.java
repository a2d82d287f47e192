/*
 * Enumerates the reasons a disconnect can be reported with. CONNECTING marks a connection attempt
 * still in progress rather than a finished disconnect.
 */
package obtator.jconnection;

/**
 * Reasons to report for disconnect.
 */
public enum DisconnectReason {
    /**
     * Declaration order fixes each ordinal(), which DisconnectReasonMap uses as an array index at
     * class load.
     */
    DISCONNECT_NO_DISCONNECT_STATUS,
    DISCONNECT_ON_BROKEN_SOCKET,
    DISCONNECT_ON_CONNECTION_FAILURE,
    DISCONNECT_ON_INACTIVITY,
    DISCONNECT_ON_EXIT_SESSION,
    DISCONNECT_NATIVE_CONNECTION_RESTORED,
    DISCONNECT_AUTHORIZATION_FAILED,
    DISCONNECT_ON_REDIRECTION,
    DISCONNECT_BY_DESIGN,
    DISCONNECT_ON_WORKSPACE,
    DISCONNECT_ON_RO_TO_RW,
    NO_AUTH_RESPONSE,
    NO_PING_RESPONSE,
    DISCONNECT_ON_USER_COMPETITION,
    CONNECTING, // still trying to connect
    DISCONNECT_ON_SETTINGS,
    DISCONNECT_ON_SITE_DOWN,
    DISCONNECT_ON_SITE_NOT_READY,
    NEED_SSL,
    DISCONNECT_CCP_CONNECTION_REQUIRED,
}
