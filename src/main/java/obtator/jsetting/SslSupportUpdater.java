/*
 * Refreshes this connection's record in the Logon/SupportsSSL INI setting, a semicolon-separated
 * list of comma-separated records keyed by host and port. It makes the same pass as the LAN
 * updater: other records are copied unchanged, and the matching record is rewritten with the SSL
 * override, today's date and whether SSL is in use. A new record is appended when none matches,
 * and the file is saved only after such a rewrite or append.
 */
package obtator.jsetting;

import java.util.List;

import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.OvernightManager;
import obtator.jutils.StringUtils;

final class SslSupportUpdater implements Runnable {
  final ServerEndpoint connection;

  SslSupportUpdater(ServerEndpoint connection) {
    this.connection = connection;
  }

  public void run() {
    JtsIniSettings settings = new JtsIniSettings();
    String fileName = JtsIniSettings.getDefaultIniPath();
    if (!settings.load(fileName) && new java.io.File(fileName).exists()) {
      return;
    }
    boolean isFound = false;
    boolean isUpdated = true;
    StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
    String records = settings.getValue("Logon", "SupportsSSL");
    StringBuilder builder = new StringBuilder();

    if (controlFlowKeys == null || records != null) {
      for (String item : StringUtils.split(records, ";")) {
        // The match is a substring test on the host-and-port text, anywhere in the record.
        int index = item.indexOf(this.connection.getHostAndPort());
        if (controlFlowKeys == null) {
          return;
        }

        if (index >= 0) {
          isFound = true;
          List<String> list = StringUtils.split(item, ",");
          int len = list.size();
          if (len
              <= BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED)) {
            Logs.logInfo("Wrong format of SSL support status:" + records);
            // A record too short to hold a check date is only logged, so the setting stays exactly
            // as stored.
            isUpdated = false;
            break;
          }

          String checkDate = list.get(
              BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_CHECKED));
          // Boolean.valueOf yields true only for "true" in any letter case, so any other text,
          // including an empty field, reads as false.
          Boolean available = Boolean
              .valueOf(list.get(
                  BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_AVAILABILITY)));
          // The last-used flag is optional. When it is absent, used stays null, the freshness test
          // below fails, and the record is rewritten with all four fields.
          Boolean used = null;
          if (len > BaseIniFile.SupportsSslToken.orderOf(BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)) {
            used = Boolean
                .valueOf(list.get(BaseIniFile.SupportsSslToken.orderOf(
                    BaseIniFile.SupportsSslToken.SSL_RECORD_LAST_USED)));
          }

          // the stored record is already current for today: nothing to write
          if (StringUtils.areEqual(OvernightManager.getTodayDate(), checkDate)
              && StringUtils.areEqual(available, this.connection.getSslOverride())
              && used != null
              && used.booleanValue() == this.connection.isSsl()) {
            isUpdated = false;
            break;
          }

          // Unlike the LAN record, no old field is carried over: the new record comes entirely
          // from the connection's current state.
          this.appendSslEntry(builder);
          continue;
        }

        if (builder.length() > 0) {
          builder.append(";");
        }

        builder.append(item);
      }
    }

    if (controlFlowKeys != null) {
      if (!isFound) {
        this.appendSslEntry(builder);
      }

      if (isUpdated) {
        settings.setString("Logon", "SupportsSSL", builder.toString());
        JtsIniSettings.saveFile(settings, fileName);
      }
    }
  }

  /**
   * getSslOverride is unboxed here, so it must be non-null whenever a record is written. Example:
   * an override of true on a connection not using SSL gives "host-and-port,true,date,false".
   */
  private void appendSslEntry(StringBuilder builder) {
    if (JtsIniSettings.getControlFlowKeys() != null) {
      if (builder.length() > 0) {
        builder.append(";");
      }

      builder.append(this.connection.getHostAndPort());
      builder.append(",");
      builder.append(this.connection.getSslOverride().booleanValue());
      builder.append(",");
      builder.append(OvernightManager.getTodayDate());
      builder.append(",");
      builder.append(this.connection.isSsl());
    }
  }
}
