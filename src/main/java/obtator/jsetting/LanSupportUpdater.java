package obtator.jsetting;

import java.util.List;

import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.OvernightManager;
import obtator.jutils.StringUtils;

/**
 * Runnable that rewrites the Communication/lan list so this host's record carries today's date and
 * the given LAN address.
 */
final class LanSupportUpdater implements Runnable {
  final ServerEndpoint connection;
  final String lanAddress;

  LanSupportUpdater(ServerEndpoint _connection, String lanAddress) {
    this.connection = _connection;
    this.lanAddress = lanAddress;
  }

  public void run() {
    JtsIniSettings _settings = new JtsIniSettings();
    boolean _isFound = false;
    String _fileName = JtsIniSettings.getDefaultIniPath();
    if (!_settings.load(_fileName) && new java.io.File(_fileName).exists()) {
      return;
    }
    boolean _isUpdated = true;
    StringUtils[] _arrSubLocal = JtsIniSettings.getControlFlowKeys();
    String _strLocal = _settings.getValue("Communication", "lan");
    StringBuilder _builder = new StringBuilder();

    if (_arrSubLocal == null || _strLocal != null) {
      for (String _item : StringUtils.split(_strLocal, ";")) {
        // Matches on host only, not port, and by substring, so one record covers every port of a
        // host.
        int _index = _item.indexOf(this.connection.getHost());
        if (_arrSubLocal == null) {
          return;
        }

        if (_index >= 0) {
          _isFound = true;
          List<String> _list = StringUtils.split(_item, ",");
          int _len = _list.size();
          // A record lacking the last-seen field aborts the update without writing.
          if (_len <= BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_SEEN)) {
            Logs.logInfo("Wrong format of LAN support status:" + _strLocal);
            _isUpdated = false;
            break;
          }

          String _chkDate = _list.get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_SEEN));
          // Peer address and last-used are optional fields; a missing address compares unequal
          // unless the LAN address is also null.
          String _ipv4 = null;
          if (_len > BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.PEER_IPV4)) {
            _ipv4 = _list
                .get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.PEER_IPV4));
          }

          String _lastUsed = null;
          if (_len > BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_USED)) {
            _lastUsed = _list
                .get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_USED));
          }

          // the stored record is already current for today: nothing to write
          if (StringUtils.areEqual(OvernightManager.getTodayDate(), _chkDate)
              && StringUtils.areEqual(_ipv4, this.lanAddress)) {
            _isUpdated = false;
            break;
          }

          // Replaces the matching record in place; later matches for the same host are replaced
          // too.
          this.appendLanEntry(_builder, this.lanAddress);
          if (_lastUsed != null) {
            _builder.append(_lastUsed);
          }
          continue;
        }

        if (_builder.length() > 0) {
          _builder.append(";");
        }

        _builder.append(_item);
      }
    }

    if (_arrSubLocal != null) {
      // Hosts with no record are appended at the end.
      if (!_isFound) {
        this.appendLanEntry(_builder, this.lanAddress);
      }

      if (_isUpdated) {
        _settings.setString("Communication", "lan", _builder.toString());
        JtsIniSettings.saveFile(_settings, _fileName);
      }
    }
  }

  /**
   * Writes host,lanAddress,today with an empty last-used field.
   */
  private void appendLanEntry(StringBuilder builder, String lanAddress) {
    if (JtsIniSettings.getControlFlowKeys() != null) {
      if (builder.length() > 0) {
        builder.append(";");
      }

      builder.append(this.connection.getHost());
      builder.append(",");
      builder.append(lanAddress);
      builder.append(",");
      builder.append(OvernightManager.getTodayDate());
      builder.append(",");
      builder.append("");
    }

  }
}
