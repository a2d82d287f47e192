package obtator.jauthentication;

/**
 * The login request message: a token followed by fields whose presence
 * depends on the message version.
 */
public class LoginMessage extends NsMessage {

    // ////////////////////////////////////////////////////////////////////////
    // Constants
    // ////////////////////////////////////////////////////////////////////////

    private static final int ZERO = 0;

    private static final int ONE = 1;

    protected static final String defaultId = "0";

    public static final String EMPTY_A = "";

    public static final String EMPTY_B = "";

    // ////////////////////////////////////////////////////////////////////////
    // Representation
    // ////////////////////////////////////////////////////////////////////////

    private final String token;

    private final AuthParameters account;

    // ////////////////////////////////////////////////////////////////////////
    // Construction/Initialization
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new this class.
     */
    public LoginMessage() {
        this(defaultId, new AuthParameters());
    }

    /**
     * Creates a new this class.
     * 
     * @param params
     *            account parameters.
     */
    public LoginMessage(AuthParameters params) {
        this(defaultId, params);
    }

    /**
     * Creates a new this class with default account parameters.
     * 
     * @param token
     *            the token sent first in the message.
     */
    protected LoginMessage(String token) {
        this(token, 35, new AuthParameters());
    }

    /**
     * Creates a new this class.
     * 
     * @param token
     *            the token sent first in the message.
     * @param params
     *            account parameters.
     */
    protected LoginMessage(String token, AuthParameters params) {
        this(token, 35, params);
    }

    /**
     * Creates a new this class.
     * 
     * @param length
     *            the message version.
     * @param params
     *            account parameters.
     */
    protected LoginMessage(int length, AuthParameters params) {
        this(defaultId, length, params);
    }

    /**
     * Creates a new this class.
     * 
     * @param token
     *            the token sent first in the message.
     * @param length
     *            the message version.
     * @param params
     *            account parameters.
     */
    protected LoginMessage(String token, int length, AuthParameters params) {
        super(526, length);

        this.token = token;
        this.account = params;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String encode() {
        String accountName = BaseMessage.getUserName();
        StringBuffer req = new StringBuffer(super.encode());
        req.append(this.token);
        req.append(';');
        int version = getVersion();
        // the minimum version required for the next field
        int required = 27;
        if (accountName != null) {
            if (version >= required) {
                req.append(EMPTY_A);
                req.append(';');
            }
            required = 31;
        }
        if (accountName != null) {
            if (version >= required) {
                req.append(this.account.getTimestamp());
                req.append(';');
            }
            required = 35;
        }
        if (version >= required) {
            int bint = this.account.isPinTst() ? ONE : ZERO;
            if (accountName != null) {
                bint = bint != 0 ? ONE : ZERO;
            }
            req.append(bint);
            req.append(';');
        }

        return req.toString();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Utility Methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        return encode();
    }
}
// EOF
