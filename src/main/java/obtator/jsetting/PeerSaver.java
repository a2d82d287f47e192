/*
 * Stores the peer server in the Communication/Peer INI setting as "host:port", taken from the
 * endpoint that RecordComparator.convertHotBackupEndpoint derives from this connection. It reloads
 * the default INI file, gives up only when an existing file fails to load, and then saves the
 * whole file.
 */
package obtator.jsetting;

import obtator.jconnection.RecordComparator;
import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

final class PeerSaver implements Runnable {
  final ServerEndpoint connection;

  PeerSaver(ServerEndpoint connection) {
    this.connection = connection;
  }

  public void run() {
    String fileName = JtsIniSettings.getDefaultIniPath();
    StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
    JtsIniSettings settings = new JtsIniSettings();
    if (!settings.load(fileName) && new java.io.File(fileName).exists()) {
      return;
    }
    String key = "Peer";
    IniValueReader reader = new IniValueReader(settings, "Communication", key, (String) null);
    ServerEndpoint endpoint = RecordComparator.convertHotBackupEndpoint(this.connection);
    // Example: host srv1 and port 4001 give "srv1:4001".
    String peer = endpoint.getHost() + ":";
    peer = peer + endpoint.getPort();
    reader.write(peer);
    Logs.logInfo("Saved peer:" + peer);
    JtsIniSettings.saveFile(settings, fileName);
    if (controlFlowKeys == null) {
      StringUtils.setMarks(new int[2]);
    }

  }
}
