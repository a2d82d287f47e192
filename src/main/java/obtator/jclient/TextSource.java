package obtator.jclient;

/**
 * The text a key label shows, upper or lower case (shifted or not).
 */
public interface TextSource {
    String getText(boolean toUpperCase);
}
