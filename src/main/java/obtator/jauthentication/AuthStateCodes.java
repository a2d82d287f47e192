/*
 * Integer constants for an authentication state: none, pending and done.
 */
package obtator.jauthentication;

class AuthStateCodes {

   public static final int STATE_NONE = 0;
   public static final int STATE_PENDING = 1;
   public static final int STATE_DONE = 2;

}
