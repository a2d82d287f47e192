package obtator.jsetting;

import java.util.List;

import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.OvernightManager;
import obtator.jutils.StringUtils;

/**
 * Runnable that rewrites the Logon/SupportsSSL list so this endpoint's record reflects today's SSL
 * status; other endpoints' records are kept as they are.
 */
final class SslSupportUpdater implements Runnable {
  final ServerEndpoint connection;

  SslSupportUpdater(ServerEndpoint _connection) {
    this.connection = _connection;
  }

  public void run() {
    JtsIniSettings _settings = new JtsIniSettings();
    String _fileName = JtsIniSettings.getDefaultIniPath();
    if (!_settings.load(_fileName) && new java.io.File(_fileName).exists()) {
      return;
    }
    boolean _isFound = false;
    boolean _isUpdated = true;
    StringUtils[] _arrSubLocal = JtsIniSettings.getControlFlowKeys();
    String _strLocal = _settings.getValue("Logon", "SupportsSSL");
    StringBuilder _builder = new StringBuilder();

    // When markers are null the loop returns on its first item, so no write happens.
    if (_arrSubLocal == null || _strLocal != null) {
      for (String _item : StringUtils.split(_strLocal, ";")) {
        // Match is a substring test, so a host:port contained in another record's text also counts
        // as found.
        int _lengthSub = _item.indexOf(this.connection.getHostAndPort());
        if (_arrSubLocal == null) {
          return;
        }

        if (_lengthSub >= 0) {
          _isFound = true;
          List<String> _list = StringUtils.split(_item, ",");
          int _len = _list.size();
          // A record needs at least the last-checked field; a shorter one aborts the whole update
          // without writing.
          if (_len
              <= BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED)) {
            Logs.logInfo("Wrong format of SSL support status:" + _strLocal);
            _isUpdated = false;
            break;
          }

          String _chkDate = _list.get(
              BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED));
          Boolean _bAvailable = Boolean
              .valueOf(_list.get(
                  BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_AVAILABILITY)));
          // The last-used field is optional; when absent the record never counts as current and is
          // rewritten.
          Boolean _bUsed = null;
          if (_len > BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)) {
            _bUsed = Boolean
                .valueOf(_list.get(BaseIniFile.SupportsSslToken.orderOf(
                    BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)));
          }

          // the stored record is already current for today: nothing to write
          if (StringUtils.areEqual(OvernightManager.getTodayDate(), _chkDate)
              && StringUtils.areEqual(_bAvailable, this.connection.getSslOverride())
              && _bUsed != null
              && _bUsed.booleanValue() == this.connection.isSsl()) {
            _isUpdated = false;
            break;
          }

          // The matching record is replaced in place by a fresh one, keeping its position in the
          // list.
          this.appendSslEntry(_builder);
          continue;
        }

        // Records are joined with ";", e.g. "a:1,...;b:2,...".
        if (_builder.length() > 0) {
          _builder.append(";");
        }

        _builder.append(_item);
      }
    }

    if (_arrSubLocal != null) {
      // An endpoint with no record yet gets one appended at the end.
      if (!_isFound) {
        this.appendSslEntry(_builder);
      }

      if (_isUpdated) {
        _settings.setString("Logon", "SupportsSSL", _builder.toString());
        JtsIniSettings.saveFile(_settings, _fileName);
      }
    }
  }

  /**
   * Writes one record as host:port,override,today,isSsl, prefixed by ";" when the builder is not
   * empty.
   */
  private void appendSslEntry(StringBuilder builder) {
    if (JtsIniSettings.getControlFlowKeys() != null) {
      if (builder.length() > 0) {
        builder.append(";");
      }

      builder.append(this.connection.getHostAndPort());
      builder.append(",");
      // Unboxes the override, so a null override throws here.
      builder.append(this.connection.getSslOverride().booleanValue());
      builder.append(",");
      builder.append(OvernightManager.getTodayDate());
      builder.append(",");
      builder.append(this.connection.isSsl());
    }
  }
}
