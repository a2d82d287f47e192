/*
 * Exposes a resource's timestamp and size; the timestamp also serves as FileStats' last-modified
 * time.
 */
package obtator.jutils;

public interface ResourceInfoSource extends FileStats {
  long getTimestamp();
  @Override
  default long getLastModified() { return getTimestamp(); }
  long getSize();
}
