/*
 * Holds the timestamp and size read from a URL connection by UrlParser.getResourceInfo.
 */
package obtator.jutils;

final class ResourceInfo implements ResourceInfoSource {
  final long timestamp;
  final long size;
  ResourceInfo(long timestamp, long size) {
    this.timestamp = timestamp;
    this.size = size;
  }
  @Override public long getTimestamp() { return timestamp; }
  @Override public long getSize() { return size; }
}
