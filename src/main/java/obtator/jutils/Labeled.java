package obtator.jutils;

/**
 * Implemented by types that supply a text description of themselves.
 */
public interface Labeled {
    String getDescription();
}
