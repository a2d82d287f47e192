package obtator.jauthentication;

/**
 * Second listener of the 770-781 messages: the connection's provider (CipherProvider), or a window
 * that is told when a read-only session is flagged.
 */
public interface AuthListener2 extends AuthSettings {
   void setFlag(boolean flag);
}
