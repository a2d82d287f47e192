package obtator.jutils;

/**
 * Implemented by types that supply the (untranslated) label text they were built from.
 */
public interface Labeled {
    String getLabelText();
}
