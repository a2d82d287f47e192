/*
 * A runnable that, when run, disconnects one connection id from its connection and marks the
 * disconnect as by design.
 */
package obtator.trader.common.url;

import obtator.jconnection.DisconnectReason;

class DisconnectTask implements Runnable {
  DisconnectTask(MiscUrlsConnection connection, int connectionId) {
    this.connection = connection;
    this.connectionId = connectionId;
  }
  
  public void run() {
    this.connection.disconnect(this.connectionId, DisconnectReason.DISCONNECT_BY_DESIGN);
  }
  
  final MiscUrlsConnection connection;
  
  final int connectionId;
}
