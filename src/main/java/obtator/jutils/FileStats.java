package obtator.jutils;

/**
 * Last-modified time and size of a file, local or remote; 0 when unknown.
 */
public interface FileStats {
  long getLastModified();
  long getSize();
}
