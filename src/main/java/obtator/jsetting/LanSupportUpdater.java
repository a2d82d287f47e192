/*
 * Refreshes this connection's record in the Communication/lan INI setting, a semicolon-separated
 * list of comma-separated records keyed by host. It loads the default INI file and copies every
 * other record unchanged. It then either rewrites the matching record with the current LAN address
 * and today's date or appends a new record when none matches. The file is saved only when
 * something changed: a record already dated today with the same address, or a record with too few
 * fields, leaves the file as it was.
 */
package obtator.jsetting;

import java.util.List;

import obtator.jconnection.ServerEndpoint;
import obtator.jutils.Logs;
import obtator.jutils.OvernightManager;
import obtator.jutils.StringUtils;

final class LanSupportUpdater implements Runnable {
  final ServerEndpoint connection;
  final String lanAddress;

  LanSupportUpdater(ServerEndpoint connection, String lanAddress) {
    this.connection = connection;
    this.lanAddress = lanAddress;
  }

  public void run() {
    JtsIniSettings settings = new JtsIniSettings();
    boolean isFound = false;
    String fileName = JtsIniSettings.getDefaultIniPath();
    // A missing file is not an error: loading fails, but the run goes on with empty settings and
    // the file is created on save. Only an existing file that fails to load stops the update.
    if (!settings.load(fileName) && new java.io.File(fileName).exists()) {
      return;
    }
    boolean isUpdated = true;
    StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
    String records = settings.getValue("Communication", "lan");
    StringBuilder builder = new StringBuilder();

    if (controlFlowKeys == null || records != null) {
      for (String item : StringUtils.split(records, ";")) {
        // This is a substring test, so the host matches wherever it appears in the record text,
        // not only in the first field.
        int index = item.indexOf(this.connection.getHost());
        if (controlFlowKeys == null) {
          return;
        }

        if (index >= 0) {
          isFound = true;
          List<String> list = StringUtils.split(item, ",");
          int len = list.size();
          if (len <= BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_SEEN)) {
            Logs.logInfo("Wrong format of LAN support status:" + records);
            // With isFound set and isUpdated cleared, nothing is appended and the half-built list
            // is discarded, so the stored setting stays as it was.
            isUpdated = false;
            break;
          }

          String checkDate = list.get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_SEEN));
          String ipv4 = null;
          if (len > BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.PEER_IPV4)) {
            ipv4 = list
                .get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.PEER_IPV4));
          }

          String lastUsed = null;
          if (len > BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_USED)) {
            lastUsed = list
                .get(BaseIniFile.SupportsLANToken.orderOf(BaseIniFile.SupportsLANToken.LAST_USED));
          }

          // the stored record is already current for today: nothing to write
          if (StringUtils.areEqual(OvernightManager.getTodayDate(), checkDate)
              && StringUtils.areEqual(ipv4, this.lanAddress)) {
            isUpdated = false;
            break;
          }

          // The rewritten record is host, new address, today's date and an empty fourth field. The
          // old last-used value, when the record had one, fills that empty field so it survives
          // the update.
          this.appendLanEntry(builder, this.lanAddress);
          if (lastUsed != null) {
            builder.append(lastUsed);
          }
          continue;
        }

        // Records for other hosts are copied verbatim, and the separator goes only between
        // entries, so the list never starts with a semicolon.
        if (builder.length() > 0) {
          builder.append(";");
        }

        builder.append(item);
      }
    }

    if (controlFlowKeys != null) {
      // Example: an absent setting skips the loop and leaves builder empty, so the saved value is
      // just "host,address,date," for this connection.
      if (!isFound) {
        this.appendLanEntry(builder, this.lanAddress);
      }

      if (isUpdated) {
        settings.setString("Communication", "lan", builder.toString());
        JtsIniSettings.saveFile(settings, fileName);
      }
    }
  }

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
