/*
 * Runs the connection's connect and, if it throws, may retry once against the connection's IPv4
 * URL. The retry needs a null flow key, a settings store, cookbook mode DEFAULT and a non-empty
 * IPv4 URL. Otherwise, or if the retry also throws, handleConnectFailed reports the failure.
 */
package obtator.trader.common.url;

import obtator.jclient.context.IApplicationContext;
import obtator.jconnection.DisconnectReason;
import obtator.jsetting.AppSettings;
import obtator.jutils.StringUtils;

class MiscUrlsAuthTask implements Runnable {
  MiscUrlsAuthTask(MiscUrlsConnection connection) {
    this.connection = connection;
  }
  
  public void run() {
    // The flow key is read once; a null value is needed both for the retry and for the error
    // logging below.
    String str = UrlBase.getFlowKey();
    try {
      this.connection.connect();
    } catch (Exception exception) {
      boolean bool;
      IApplicationContext iApplicationContext = AppSettings.getStore();
      if (iApplicationContext == null) {
        bool = false;
      } else {
        if (str == null)
          iApplicationContext = AppSettings.getStore();
        // With no settings store, bool stays false, so there is no retry and control goes straight
        // to the failure path.
        bool = (iApplicationContext.getCookbookMode() == WebRegionMgr.CookbookMode.DEFAULT
            && StringUtils.isNotEmpty(MiscUrlsConnection.buildIpv4UrlFor(this.connection)));
      }
      if (str == null && bool) {
        // Drop the current connection and retry against the fallback address.
        this.connection.disconnect(this.connection.getActiveSessionId(), DisconnectReason.DISCONNECT_BY_DESIGN);
        try {
          // The pending flag is set before the second connect, and the finally block clears it
          // whether the retry succeeds or throws.
          MiscUrlsConnection.setRequestPending(this.connection, true);
          MiscUrl.getLogger().error("MiscUrlsAuthConnection: unable to connect to {} - trying {}",
              new Object[] { this.connection.buildUrl(), MiscUrlsConnection.buildIpv4UrlFor(this.connection) });
          this.connection.connect();
        } catch (Exception exception1) {
          MiscUrl.getLogger().error("Can't connect to get MISC URLs @" + MiscUrlsConnection.buildIpv4UrlFor(this.connection), exception1);
          // The fallback also failed, so the failure is reported here.
          MiscUrlsConnection.handleConnectFailed(this.connection);
        } finally {
          MiscUrlsConnection.setRequestPending(this.connection, false);
        } 
        // Returns so that the first-attempt failure handling below does not run after a retry.
        return;
      } 
      // Logging depends on the flow key, but handleConnectFailed runs in every non-retry case.
      if (str == null)
        MiscUrl.getLogger().error("Can't connect to get MISC URLs @" + this.connection.buildUrl(), exception);
      MiscUrlsConnection.handleConnectFailed(this.connection);
    } 
  }
  
  final MiscUrlsConnection connection;
}
