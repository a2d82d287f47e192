package obtator.jtscomponents;

/**
 * Receives the entry a user picked, for example from an {@link IconButtonPopup}.
 */
public interface Acceptor {
    void accept(NameProvider entry);
}
