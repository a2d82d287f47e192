/*
 * Turns an authentication timeout into a disconnect request on the given connection, using the
 * connection's current request id and the NO_AUTH_RESPONSE reason.
 */
package obtator.jconnection;

import obtator.jauthentication.TimeoutListener;

/**
 * Disconnects when no authentication response arrives in time.
 *
 */
class AuthTimeoutHandler implements TimeoutListener {
  final ReconnectableConnection connection;

  AuthTimeoutHandler(ReconnectableConnection connection) {
    this.connection = connection;
  }

  @Override
  public void onTimeout() {
    this.connection.disconnectRequest(connection.getRequestId(), DisconnectReason.NO_AUTH_RESPONSE);
  }
}
