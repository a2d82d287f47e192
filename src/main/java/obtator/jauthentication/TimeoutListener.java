package obtator.jauthentication;

/**
 * Told when an authentication session passes its deadline.
 */
public interface TimeoutListener {
   void onTimeout();
}
