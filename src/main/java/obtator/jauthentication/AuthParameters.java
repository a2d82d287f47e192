/*
 * Holds the authentication settings of one login: a map of key=value pairs parsed from a server's
 * parameter text, a bit set of token flags, a token type, a timestamp, a keep-tokens mask and a
 * supported version range. The parsing constructor fills the map once. The other values come
 * through chained setters that each return this, and the has/is queries each test one bit of
 * tokenFlags. setSupportedVersionRange writes minVersion and maxVersion, which supportsVersion and
 * toString read back through Checks.isUnset. toString joins the set values into a '|'-separated
 * summary for logs.
 */
package obtator.jauthentication;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import obtator.jutils.Checks;
import obtator.jutils.Logs;

public class AuthParameters {

    /**
     * Single-bit masks combined in tokenFlags; for example, tokenFlags 3 means both the soft and
     * the permanent soft token bits are present.
     */
    public static final long SOFT_TOKEN_FLAG = 1L;
    public static final long PERM_SOFT_TOKEN_FLAG = 2L;
    public static final long TWS_RO_TOKEN_FLAG = 4L;
    private static final long API_INFO_TOKEN_FLAG = 8L;
    public static final long TOUCH_SOFT_TOKEN_FLAG = 16L;
    public static final long PIN_TST_FLAG = 32L;

    private static final String RANGE_SEPARATOR = "..";
    private static final String RANGE_FORMAT = "%s" + RANGE_SEPARATOR + "%s";

    private String authParams;
    private long tokenFlags;
    private TokenType tokenType;
    private long timestamp;
    /**
     * Starts at Long.MAX_VALUE, which toString takes as nothing to report, so the keep tokens
     * section is left out.
     */
    private long keepTokens = Long.MAX_VALUE;
    /**
     * Written only by setSupportedVersionRange, which stores Integer.MAX_VALUE for a bound it
     * cannot read; both stay 0 until that method is called.
     */
    private int minVersion;
    private int maxVersion;
    private boolean enabled;
    /**
     * The "key=value" pairs of a server's parameter text, such as the NS_AUTH_START fields.
     */
    private final Map<String, String> values = new HashMap<>();

    private static final String VERSION_KEY = "version";
    private static final String KEYSTORE_KEY = "keystore";

    public AuthParameters() {
        super();
    }

    /**
     * Reads "key=value" pairs separated by the separator, for example "version=1;longpwd=1;". A
     * pair without '=' is kept with an empty value.
     */
    public AuthParameters(String params, String separator) {
        this.authParams = params;
        if (params != null) {
            // StringTokenizer treats each character of separator as a delimiter and skips empty
            // tokens, so the trailing ';' in 'version=1;longpwd=1;' adds nothing; a null params
            // leaves the map empty.
            StringTokenizer st = new StringTokenizer(params, separator);
            while (st.hasMoreTokens()) {
                String pair = st.nextToken();
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    values.put(pair.trim(), "");
                } else {
                    // Splits at the first '=', so 'a=b=c' gives key 'a' and value 'b=c'; a
                    // repeated key keeps its last value.
                    values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    /**
     * False both when the key is absent and for 'version=' with an empty value.
     */
    public boolean hasVersion() {
        return values.containsKey(VERSION_KEY) && !values.get(VERSION_KEY).isEmpty();
    }

    public String getVersion() {
        return values.get(VERSION_KEY);
    }

    /**
     * Only the exact trimmed value '1' counts; 'true', '0' or a missing key give false.
     */
    public boolean usesKeystore() {
        return "1".equals(values.get(KEYSTORE_KEY));
    }

    public String getAuthParams() {
        return authParams;
    }

    public boolean hasAnyTokenFlag() {
        // PIN_TST_FLAG is not among the bits tested, so tokenFlags of 32 alone gives false.
        return tokenFlags != 0 && (hasSofToken() || hasPermSofToken() || hasTwsRoToken() || hasApiInfoToken()
                || hasTouchSoftToken());
    }

    public long getTokenFlags() {
        return tokenFlags;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getKeepTokens() {
        return keepTokens;
    }

    public boolean hasSofToken() {
        return (tokenFlags & SOFT_TOKEN_FLAG) == SOFT_TOKEN_FLAG;
    }

    public boolean hasPermSofToken() {
        return (tokenFlags & PERM_SOFT_TOKEN_FLAG) == PERM_SOFT_TOKEN_FLAG;
    }

    public boolean hasTwsRoToken() {
        return (tokenFlags & TWS_RO_TOKEN_FLAG) == TWS_RO_TOKEN_FLAG;
    }

    public boolean hasApiInfoToken() {
        return (tokenFlags & API_INFO_TOKEN_FLAG) == API_INFO_TOKEN_FLAG;
    }

    public boolean hasTouchSoftToken() {
        return (tokenFlags & TOUCH_SOFT_TOKEN_FLAG) == TOUCH_SOFT_TOKEN_FLAG;
    }

    public boolean isPinTst() {
        return (tokenFlags & PIN_TST_FLAG) == PIN_TST_FLAG;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AuthParameters setAuthParams(String authParams) {
        this.authParams = authParams;
        return this;
    }

    public AuthParameters setTokenFlags(long tokenFlags) {
        this.tokenFlags = tokenFlags;
        return this;
    }

    public AuthParameters setTokenType(TokenType tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    public AuthParameters setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public AuthParameters setKeepTokens(long keepTokens) {
        this.keepTokens = keepTokens;
        return this;
    }

    public AuthParameters setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Bounds are inclusive: with range 3..7, versions 3 to 7 pass. A set minimum alone accepts
     * every version at or above it, while neither bound set, or only a maximum set, rejects every
     * version.
     */
    public boolean supportsVersion(final int version) {
        if (Checks.isUnset(minVersion) && Checks.isUnset(maxVersion)) {
            return false;
        } else if (!Checks.isUnset(minVersion) && !Checks.isUnset(maxVersion)) {
            return (version >= minVersion) && (version <= maxVersion);
        } else if (!Checks.isUnset(minVersion)) {
            return version >= minVersion;
        } else {
            return false;
        }
    }

    public AuthParameters setSupportedVersionRange(final String versionRange) {
        if (Checks.isEmpty(versionRange)) {
            minVersion = Integer.MAX_VALUE;
            maxVersion = Integer.MAX_VALUE;
        } else {
            // '..' acts as a set of delimiter characters, so each '.' splits: '3..7' and '3.7'
            // both give min 3 and max 7, '5' gives min 5 with max Integer.MAX_VALUE, and tokens
            // past the second are ignored.
            StringTokenizer st = new StringTokenizer(versionRange, RANGE_SEPARATOR);
            try {
                String minV = st.hasMoreTokens() ? st.nextToken() : null;
                String maxV = st.hasMoreTokens() ? st.nextToken() : null;
                minVersion = (minV == null) ? Integer.MAX_VALUE : Integer.parseInt(minV);
                maxVersion = (maxV == null) ? Integer.MAX_VALUE : Integer.parseInt(maxV);
            } catch (Exception ex) {
                minVersion = Integer.MAX_VALUE;
                maxVersion = Integer.MAX_VALUE;
                Logs.warn("AuthParameters.supportedVersionRange: failed to parse version range="
                        + versionRange, ex);
            }
        }
        return this;
    }

    /**
     * Writes the form that setSupportedVersionRange reads: (3, 7) gives '3..7'; a null argument is
     * written as 'null'.
     */
    public static String formatVersionRange(Integer minVersion, Integer maxVersion) {
        return String.format(RANGE_FORMAT, minVersion, maxVersion);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (Checks.isNotEmpty(authParams)) {
            sb.append("authParams=").append(authParams).append("|");
        }
        // Each flag present is written with a trailing comma, and '|' closes the group.
        if (hasAnyTokenFlag()) {
            if (hasSofToken()) {
                sb.append("hasSofToken").append(",");
            }
            if (hasPermSofToken()) {
                sb.append("hasPermSofToken").append(",");
            }
            if (hasTwsRoToken()) {
                sb.append("hasTwsRoToken").append(",");
            }
            if (hasApiInfoToken()) {
                sb.append("hasApiInfoToken").append(",");
            }
            if (hasTouchSoftToken()) {
                sb.append("hasTouchSoftToken").append(",");
            }
            sb.append("|");
        }
        if (tokenType != null) {
            sb.append("tokenType=" + tokenType);
        }
        // The keep mask uses its own bit-to-label mapping: keepTokens 6 has bits 2 and 4 set and
        // yields '|keep tokens(6):ST;PST|'. A mask with no labelled bit prints only the number,
        // with no closing '|'.
        if (keepTokens < Long.MAX_VALUE) {
            sb.append("|").append(String.format("keep tokens(%s)", keepTokens));
            StringBuilder tokens = new StringBuilder();
            if ((keepTokens & PERM_SOFT_TOKEN_FLAG) == PERM_SOFT_TOKEN_FLAG) {
                tokens.append("ST");
            }
            if ((keepTokens & TWS_RO_TOKEN_FLAG) == TWS_RO_TOKEN_FLAG) {
                tokens.append(tokens.length() > 0 ? ";" : "").append("PST");
            }
            if ((keepTokens & API_INFO_TOKEN_FLAG) == API_INFO_TOKEN_FLAG) {
                tokens.append(tokens.length() > 0 ? ";" : "").append("ISV");
            }
            if ((keepTokens & 256) == 256) {
                tokens.append(tokens.length() > 0 ? ";" : "").append("TST");
            }
            sb.append(tokens.length() > 0 ? ":" : "").append(tokens).append(tokens.length() > 0 ? "|" : "");
        }
        if (isPinTst()) {
            sb.append("TST is based on PIN").append("|");
        }
        // A full range prints as 'versions range[ 3...7 ]' with no closing '|'; a single bound
        // prints with one.
        if (!(Checks.isUnset(minVersion) && Checks.isUnset(maxVersion))) {
            if (!(Checks.isUnset(minVersion) || Checks.isUnset(maxVersion))) {
                sb.append(String.format("versions range[ %s...%s ]", minVersion, maxVersion));
            } else if (!Checks.isUnset(minVersion)) {
                sb.append(String.format("min version=%s|", minVersion));
            } else if (!Checks.isUnset(maxVersion)) {
                sb.append(String.format("max version=%s|", maxVersion));
            }
        }
        return sb.toString();
    }
}
