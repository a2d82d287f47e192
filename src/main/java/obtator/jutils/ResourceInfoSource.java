package obtator.jutils;

/**
 * Timestamp and size of a resource as reported by its connection.
 */
public interface ResourceInfoSource {
  long getTimestamp();
  long getSize();
}
