/*
 * Models an authentication token protocol as a numeric token code, a numeric subtype, a text
 * suffix and a web-based flag, with a display name resolved once at construction from localized
 * messages. parseTokenWith turns strings such as '5.2a' into instances, and the constants cover
 * fixed combinations. equals and hashCode look only at token, subtype and suffix, so a web-based
 * constant equals its plain twin. toIdString and getProtocolName rebuild string forms, the latter
 * as the message key prefix followed by the codes.
 */
package obtator.jauthentication;

import java.util.Locale;

import obtator.ji18n.Messages;
import obtator.jutils.Checks;
import obtator.jutils.Logs;
import obtator.trader.common.tag.TagKeys;

public class TokenProtocol {

    /**
     * Token code 0 means no protocol: such instances get an empty display name and a bare protocol
     * name prefix.
     */
    static final int DEFAULT_TOKEN = 0;

    public static final TokenProtocol NONE = new TokenProtocol(0, 0, "");
    public static final TokenProtocol TYPE_3 = new TokenProtocol(3, 0, "");
    public static final TokenProtocol TYPE_4_0 = new TokenProtocol(4, 0, "");
    public static final TokenProtocol TYPE_4_1 = new TokenProtocol(4, 1, "");
    public static final TokenProtocol TYPE_4_2 = new TokenProtocol(4, 2, "");
    public static final TokenProtocol TYPE_5_0 = new TokenProtocol(5, 0, "");
    public static final TokenProtocol TYPE_5_1 = new TokenProtocol(5, 1, "");
    public static final TokenProtocol TYPE_5_2_A = new TokenProtocol(5, 2, "a");
    public static final TokenProtocol TYPE_5_2_I = new TokenProtocol(5, 2, "i");
    /**
     * Static fields initialize in declaration order, and this constructor calls isSecondFactor,
     * which compares against TYPE_5_2_A and TYPE_5_2_I. Those two must stay declared above the
     * web-based constants, or they would still be null here.
     */
    public static final TokenProtocol TYPE_5_2_A_WB =
            new TokenProtocol(5, 2, "a", true, null, null);
    public static final TokenProtocol TYPE_5_2_I_WB =
            new TokenProtocol(5, 2, "i", true, null, null);

    public static final TokenProtocol TYPE_6_0 = new TokenProtocol(6, 0, "");

    /**
     * The permanent token protocol, under its plain and its alternative name.
     */
    public static final TokenProtocol PERM_TOKEN = TYPE_6_0;
    /**
     * Differs from PERM_TOKEN only by its suffix 'p', so the two are not equal; toIdString gives
     * '6p' for this one and '6' for PERM_TOKEN.
     */
    public static final TokenProtocol PERM_TOKEN_ALT = new TokenProtocol(6, 0, "p");

    /**
     * Prefix of the localized protocol name keys.
     */
    private static final String PROTOCOL_NAME_PREFIX = "ib_token_protocol_name_";

    private static final String KEY_SUFFIX = " Key";

    private final int token;
    private final int tokenSubtype;
    private final String suffix;
    private final String displayName;
    private final boolean webBased;

    public int getToken() {
        return token;
    }

    public int getTokenSubtype() {
        return tokenSubtype;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Parses with webBased false, a null locale and no preset display name.
     */
    public static TokenProtocol parseToken(final String protocolStr) {
        return parseTokenWith(protocolStr, false, null, null);
    }

    /**
     * Parse a string to a token protocol. String must be of one of following formats:
     * <ul>
     * <li>TAG.TC.SUFFIX
     * <li>TAG.SUFFIX
     * <li>TAG
     * </ul>
     * <p>
     * For a web based 2nd factor protocol a non-empty display name is used with the " Key"
     * ending; otherwise the display name is taken from the localized messages.
     */
    public static TokenProtocol parseTokenWith(final String protocolStr, boolean webBased,
            Locale locale, String displayName) {
        // protocolStr must not be null. For example, in '5.2a' the first dot splits the string
        // into tag '5' and rest '2a'.
        int suffixPos = protocolStr.indexOf(".");
        String tagAndIndex =
                (suffixPos > -1) ? protocolStr.substring(0, suffixPos) : protocolStr;
        String suffixTCandSuffixStr =
                (suffixPos > -1) ? protocolStr.substring(suffixPos + ".".length()) : "";
        // We've got the following possibilities:
        // TAG.TC.SUFFIX (SUFFIX can contain dots)
        // TAG.SUFFIX (SUFFIX can contain dots)
        // TAG (no suffix)
        // where TAG is the main protocol tag
        // TC = token subtype (integer, >= 0)
        // SUFFIX = token suffix (string)
        final String[] tokens = suffixTCandSuffixStr.split("(?<=\\d)(?=\\D)"); // find a digit
                                                                               // followed by a
                                                                               // non-digit
        String suffixTCStr = tokens.length > 1 ? tokens[0] : suffixTCandSuffixStr;
        // The rest is split only where a digit meets a non-digit, so '2a' gives subtype text '2'
        // and suffix 'a'. A rest with no such boundary, such as '2' or 'p', stays whole as subtype
        // text and leaves the suffix null.
        String suffixStr = tokens.length > 1 ? tokens[1] : null;
        // Parse tags
        final int token = ProtocolCodes.parseCode(tagAndIndex);
        // The subtype text also goes through ProtocolCodes.parseCode, unless the tag part is
        // empty, in which case the subtype is 0.
        int tokenSubtype = Checks.isNotEmpty(tagAndIndex) ? ProtocolCodes.parseCode(suffixTCStr) : 0;
        // A suffix is kept only with a positive subtype; otherwise it becomes empty. A positive
        // subtype with no suffix text keeps the suffix null.
        suffixStr = tokenSubtype > 0 ? suffixStr : "";
        TokenProtocol protocol =
                new TokenProtocol(token, tokenSubtype, suffixStr, webBased, locale, displayName);
        return protocol;
    }

    /**
     * Constructor for protocols that are not web based
     */
    TokenProtocol(final int token, final int tokenSubtype, final String suffix) {
        this(token, tokenSubtype, suffix, false, null, null);
    }

    TokenProtocol(final int token, final int tokenSubtype, final String suffix,
            boolean webBased, Locale locale, String displayName) {
        this.token = token;
        this.tokenSubtype = tokenSubtype;
        this.suffix = suffix;
        this.webBased = webBased;
        // Runs after token, subtype and suffix are assigned, because buildDisplayName reads them
        // from this partly built object; a token of DEFAULT_TOKEN skips the message lookup.
        this.displayName =
                token != DEFAULT_TOKEN ? buildDisplayName(this, webBased, locale, displayName) : "";
    }

    private static String buildDisplayName(TokenProtocol protocol, boolean webBased,
            Locale locale, String displayName) {
        // The key is the prefix plus the token code, then '_' and the subtype when
        // Checks.isPositiveOrZero accepts it, then the suffix.
        final StringBuilder idStr = new StringBuilder(PROTOCOL_NAME_PREFIX).append(protocol.token);
        if (Checks.isPositiveOrZero(protocol.tokenSubtype)) {
            idStr.append("_").append(protocol.tokenSubtype);
        }
        if (Checks.isNotEmpty(protocol.suffix)) {
            idStr.append(protocol.suffix);
        }
        // Only a web-based instance matching TYPE_5_2_A or TYPE_5_2_I gets key handling. A
        // supplied non-empty name is returned at once with ' Key' appended, so 'Phone' becomes
        // 'Phone Key'; without a name, '__WB' is added to the message key.
        boolean addKey = webBased && TokenProtocol.isSecondFactor(protocol);
        if (addKey && Checks.isNotEmpty(displayName)) {
            return displayName + KEY_SUFFIX;
        } else if (addKey) {
            idStr.append("__WB");
        }
        String id = idStr.toString();
        String name;
        // A key missing from the messages yields TagKeys.UNKNOWN's text and a log line instead of
        // an exception.
        if (Messages.hasKey(id)) {
            name = Messages.getString(id, locale);
        } else {
            name = TagKeys.UNKNOWN.getText();
            Logs.log(String.format(
                    "AuthToken: failed to find display name for 2nd factor auth with id '%s'",
                    id));
        }
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TokenProtocol)) {
            return false;
        }
        TokenProtocol otherTP = (TokenProtocol) o;

        // webBased and displayName are ignored, so TYPE_5_2_A_WB and TYPE_5_2_A compare equal;
        // suffixes are compared through Checks.areEqual.
        return (token == otherTP.token && tokenSubtype == otherTP.tokenSubtype)
                ? Checks.areEqual(suffix, otherTP.suffix)
                : false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("token=" + token);
        if (tokenSubtype != DEFAULT_TOKEN) {
            sb.append(", tokenSubtype=").append(tokenSubtype);
        }
        if (Checks.isNotEmpty(suffix)) {
            sb.append(", suffix=").append(suffix);
        }
        if (Checks.isNotEmpty(displayName)) {
            sb.append("[" + displayName + "]");
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Sums hashes of the same three fields that equals uses; skipping a zero subtype or an
        // empty suffix keeps equal objects at equal hashes.
        int result = Integer.valueOf(token).hashCode();
        if (tokenSubtype != DEFAULT_TOKEN) {
            result += Integer.valueOf(tokenSubtype).hashCode();
        }
        if (!Checks.isEmpty(suffix)) {
            result += suffix.hashCode();
        }
        return result;
    }

    /**
     * The same as {@link #toIdString(boolean)} with true argument
     */
    public String toId() {
        return toIdString(true);
    }

    /**
     * Builds the id string: the token, then the tokenSubtype after a dot if it is not zero, then
     * the suffix if requested and not empty.
     */
    public String toIdString(boolean withOrderSuffix) {
        // TYPE_5_2_A gives '5.2a', or '5.2' without the suffix; a zero subtype drops the dot part,
        // so PERM_TOKEN_ALT gives '6p'.
        final StringBuilder sb = new StringBuilder();
        sb.append(token);
        if (tokenSubtype != DEFAULT_TOKEN) {
            sb.append(".").append(tokenSubtype);
        }
        if (withOrderSuffix && !Checks.isEmpty(suffix)) {
            sb.append(suffix);
        }
        return sb.toString();
    }

    public String getProtocolName() {
        StringBuilder buf = new StringBuilder(PROTOCOL_NAME_PREFIX);
        // NONE, and any instance with token 0, returns the bare prefix.
        if (token == DEFAULT_TOKEN) {
            return buf.toString();
        }
        buf.append(token);

        // Unlike buildDisplayName, the suffix is added only after a non-zero subtype, and '__WB'
        // depends on webBased alone, whatever the protocol; TYPE_5_2_A_WB gives the prefix plus
        // '5_2a__WB'.
        if (tokenSubtype != DEFAULT_TOKEN) {
            buf.append("_").append(tokenSubtype);

            if (Checks.isNotEmpty(suffix)) {
                buf.append(suffix);
            }

            if (webBased) {
                buf.append("__WB");
            }
        } else if (webBased) {
            buf.append("__WB");
        }

        return buf.toString();
    }

    public boolean matchesTokenAndSubtype(int token, int tokenSubtype) {
        return token == this.getToken() && tokenSubtype == this.getTokenSubtype();
    }

    /**
     * Only the 5.2 protocols with suffix 'a' or 'i' qualify, compared through Checks.areEqual.
     */
    public static boolean isSecondFactor(TokenProtocol tokenProtocol) {
        return Checks.areEqual(tokenProtocol, TYPE_5_2_A) ||
                Checks.areEqual(tokenProtocol, TYPE_5_2_I);
    }

}
