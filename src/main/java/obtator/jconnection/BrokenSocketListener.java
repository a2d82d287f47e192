/*
 * Turns a callback from a FuseThread into a broken-socket disconnect. The request id fixed at
 * construction and the connection's current connection are packed into DisconnectDetails and
 * passed to onDisconnect.
 */
package obtator.jconnection;

import obtator.jutils.FuseThread;
import obtator.jutils.ResultCallback;

/**
 * Reports a broken socket (EOF on receive) as a disconnect.
 *
 */
class BrokenSocketListener implements ResultCallback<FuseThread> {
  final int requestId;
  final ReconnectableConnection connection;

  BrokenSocketListener(ReconnectableConnection connection, int callId) {
    this.connection = connection;
    this.requestId = callId;
  }

  @Override
  public void accept(FuseThread thread) {
    // The thread argument is not read, and the detail text is always "recv: EOF".
    DisconnectDetails details = new DisconnectDetails(requestId, connection.getConnection(),
        DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, "recv: EOF");
    connection.onDisconnect(details);
  }
}
