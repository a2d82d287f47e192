package obtator.jauthentication;

/**
 * Told when a code prompt has its answer, before the answer is sent.
 */
public interface AuthCompleter {
   void complete();
}
