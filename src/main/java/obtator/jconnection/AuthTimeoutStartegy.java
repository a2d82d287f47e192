/*
 * Declares three strategy values for authentication timeouts: off, response timeout and auth
 * timeout.
 */
package obtator.jconnection;

public enum AuthTimeoutStartegy
{
    OFF,
    RESPONSE_TIMEOUT,
    AUTH_TIMEOUT,
}
