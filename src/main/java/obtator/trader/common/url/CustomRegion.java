/*
 * A region that accepts every host, built with the non-internal, selectable defaults.
 */
package obtator.trader.common.url;

final class CustomRegion extends UrlRegion {
  /**
   * Ignores both the argument and the stored empty host, so every lookup matches.
   */
  @Override
  public boolean matchesHost(String host) {
    return true;
  }
  
  CustomRegion(String code, String displayKey, String host, int port, String path) {
    super(code, displayKey, host, port, path, null);
  }
}
