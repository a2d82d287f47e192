/*
 * Holds the arguments of one authentication query so it can run later as a Runnable.
 */
package obtator.jauthentication;

import java.math.BigInteger;

class AuthRunnable implements Runnable {
    final int requestType;
    final int flags;
    final AuthConfig config;
    final BigInteger sessionKey;
    final AuthContext credentials;
    final AuthenticationHandler manager;

    AuthRunnable(AuthenticationHandler manager, int requestType, int flags, AuthConfig config, BigInteger sessionKey, AuthContext credentials) {
        this.manager = manager;
        this.requestType = requestType;
        this.flags = flags;
        this.config = config;
        this.sessionKey = sessionKey;
        this.credentials = credentials;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Passes the stored fields unchanged, with the owning handler, to
        // AuthenticationHandler.runAuthQuery.
        AuthenticationHandler.runAuthQuery(this.manager, this.requestType, this.flags, this.config, this.sessionKey, this.credentials);
    }
}
