package obtator.jauthentication;

/**
 * A provider that runs the authentication itself: NS_AUTH_START hands it "version;parameters".
 */
public interface ServerAuthProvider {
   void onServerMessage(int id, String message);
}
