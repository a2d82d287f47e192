/*
 * A region whose display name comes from the fixed "Hong_Kong" message key rather than the base
 * class's code-based translation.
 */
package obtator.trader.common.url;

import obtator.ji18n.Messages;

final class HongKongRegion extends UrlRegion {
  public String toString() {
    return Messages.getString("Hong_Kong");
  }
  
  HongKongRegion(String code, String displayKey, String host, int port, String path, boolean internal, boolean selectable) {
    super(code, displayKey, host, port, path, internal, selectable, null);
  }
}
