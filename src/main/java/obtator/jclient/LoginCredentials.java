package obtator.jclient;

/**
 * Contract for a credential input: enabled, visible and valid state, plus reading and writing its
 * text.
 */
public interface LoginCredentials {
    boolean isEnabled();

    boolean isVisible();

    boolean isValid();

    String getText();

    void setText(String text);
}
