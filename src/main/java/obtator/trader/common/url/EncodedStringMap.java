/*
 * A string map that URL-encodes both key and value on put; the owner is only stored.
 */
package obtator.trader.common.url;

import java.util.HashMap;

class EncodedStringMap extends HashMap<String, String> {
  EncodedStringMap(UrlParameters owner) {
    this.owner = owner;
  }
  
  public String put(String key, String value) {
    return super.put(UrlParameters.encode(key), UrlParameters.encode(value));
  }
  
  final UrlParameters owner;
}
