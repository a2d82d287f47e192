/*
 * Builds a message that passes 522 and version 35 to the base message. Its body is the given text
 * without its first character, ending with ';' after the base encoding.
 */
package obtator.jauthentication;

/**
 * A message carrying a single text value, sent without the first character of
 * the given string.
 */
public class TrimmedStringMessage extends NsMessage {

    // ////////////////////////////////////////////////////////////////////////
    // Construction
    // ////////////////////////////////////////////////////////////////////////

    private String value;

    public TrimmedStringMessage(String aValue) {
        // Math.max(35, 14) always yields 35.
        super(522, Math.max(35, 14));
        // Drops the first character, so "x123" is sent as "123". An empty or null value throws
        // here at construction instead of at encode time.
        value = aValue.substring(1);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String encode() {
        StringBuffer req = new StringBuffer(super.encode());
        req.append(value);
        req.append(';');

        return req.toString();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Utility methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Returns the full encoded text, so printing the message shows its whole payload.
        return encode();
    }
}
// EOF
