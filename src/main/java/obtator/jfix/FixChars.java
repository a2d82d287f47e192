package obtator.jfix;

/**
 * Single-character values used in FIX fields and message types.
 */
public class FixChars
{
   /**
    * Passed as the message type when no explicit type is given.
    */
   public static final char PLACEHOLDER = '?';
   public static final char FALSE_CHAR  = '0';
   public static final char TRUE_CHAR   = '1';
}
