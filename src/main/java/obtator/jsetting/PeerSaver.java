package obtator.jsetting;

import obtator.jconnection.RecordComparator;
import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

/**
 * Runnable that stores the resolved peer as Communication/Peer in "host:port" form.
 */
final class PeerSaver implements Runnable {
  final ServerEndpoint connection;

  PeerSaver(ServerEndpoint connection) {
    this.connection = connection;
  }

  public void run() {
    String _fileName = JtsIniSettings.getDefaultIniPath();
    StringUtils[] _arrSubLocal = JtsIniSettings.getControlFlowKeys();
    JtsIniSettings _settings = new JtsIniSettings();
    if (!_settings.load(_fileName) && new java.io.File(_fileName).exists()) {
      return;
    }
    String _key = "Peer";
    IniValueReader _l = new IniValueReader(_settings, "Communication", _key, (String) null);
    // Saves the resolved endpoint, not necessarily the one passed in.
    ServerEndpoint _connection = RecordComparator.convertHotBackupEndpoint(this.connection);
    String _peer = _connection.getHost() + ":";
    _peer = _peer + _connection.getPort();
    _l.write(_peer);
    Logs.logInfo("Saved peer:" + _peer);
    JtsIniSettings.saveFile(_settings, _fileName);
    // Runs after the save, so the file is written whether or not markers are present.
    if (_arrSubLocal == null) {
      StringUtils.setMarks(new int[2]);
    }

  }
}
