/*
 * Reports zero timestamp and size, serving as UrlParser's empty result.
 */
package obtator.jutils;

final class ZeroResourceInfo implements ResourceInfoSource {
  @Override public long getTimestamp() { return 0; }
  @Override public long getSize() { return 0; }
}
