package obtator.jauthentication;

/**
 * A message carrying a single string value.
 */
public class StringMessage extends NsMessage {

    @Override
    public boolean isEnabled() {
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Representation
    // ////////////////////////////////////////////////////////////////////////

    private String value;

    // ////////////////////////////////////////////////////////////////////////
    // Construction/Initialization
    // ////////////////////////////////////////////////////////////////////////

    /**
     * @param value
     *            the string value to send.
     * @param version
     *            the message version.
     */
    public StringMessage(String value, int version) {
        super(534, version);
        this.value = value;
    }

    /**
     * @param value
     *            the string value to send.
     */
    public StringMessage(String value) {
        super(534, 35);
        this.value = value;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder(super.encode());
        builder.append(this.value);
        builder.append(';');

        return builder.toString();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Utility methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        return encode();
    }
}
// EOF
