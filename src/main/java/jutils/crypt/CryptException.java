package jutils.crypt;

/**
 * Signals a failure while encrypting or decrypting.
 */
public class CryptException extends Exception {



    /**
     * Creates an exception with a descriptive message explaining
     * what happened.
     * @param m the message.
     */
    public CryptException(String m) {
        super(m);
    }
    
    
    /**
     * Creates a new Exception based on a Throwable.  Primarily used to wrap
     * checked exceptions.
     * @param t the source error to be converted.
     */
    public CryptException(Throwable t) {
        super(t);
    }
    
    
    /**
     * A combination of {@link #CryptException(Throwable)} and
     * {@link #CryptException(String)} which provides a message and a nested
     * Throwable in a single Exception.
     * @param message the message regarding this Exception
     * @param t a Throwable with debugging information
     */
    public CryptException(String message, Throwable t) {
        super(message, t);
    }

    private static int[] guard;
    static {
        if (getGuard() == null) {
            setGuard(new int[2]);
        }
    }
    public static void setGuard(int guard[]) {
        CryptException.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }
}
