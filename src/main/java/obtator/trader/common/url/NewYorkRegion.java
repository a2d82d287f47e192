/*
 * A region whose display name comes from the fixed "New_York" message key rather than the base
 * class's code-based translation.
 */
package obtator.trader.common.url;

import obtator.ji18n.Messages;

final class NewYorkRegion extends UrlRegion {
  public String toString() {
    return Messages.getString("New_York");
  }
  
  NewYorkRegion(String code, String displayKey, String host, int port, String path, boolean internal, boolean selectable) {
    super(code, displayKey, host, port, path, internal, selectable, null);
  }
}
