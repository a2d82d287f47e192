/*
 * Represents a login target as a user and host pair, built either from separate parts through the
 * factory or by splitting a "user@host" string. Validation, completeness, equality and ordering
 * each read LoginContext.flowFlags(), and the checks described here are those taken when it
 * returns null. Instances are immutable, and toLoginString rebuilds the "user@host" form that list
 * code stores and compares.
 */
package obtator.jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StringUtils;

public class BeeUser implements Comparable<BeeUser> {
    private static final Logger logger = LogManager.getLogger(BeeUser.class);
    private final String user;
    private final String host;

    public String getUser() {
        return this.user;
    }

    public String getHost() {
        return this.host;
    }

    public String toLoginString() {
        return this.user + "@" + this.host;
    }

    public BeeUser(String user, String host) {
        this.user = user;
        this.host = host;
    }

    /**
     * Returns null instead of a half-filled instance: an empty user gives null before the host is
     * looked at, and otherwise an empty host gives null.
     */
    public static final BeeUser of(String user, String host) {
        String[] flags = LoginContext.flowFlags();
        boolean empty = StringUtils.isEmpty(user);
        if (flags == null) {
            if (empty) {
                return null;
            }
            empty = StringUtils.isEmpty(host);
        }
        return empty ? null : new BeeUser(user, host);
    }

    /**
     * Splits at the first "@", which must be neither the first nor the last character, and trims
     * both halves, so "bob @ gw1" gives "bob" and "gw1"; a string failing that check is logged and
     * leaves both fields null.
     */
    public BeeUser(String loginString) {
        String[] flags = LoginContext.flowFlags();
        int index = indexOfSeparator(loginString);
        if (flags == null && !(index > 0 && index < loginString.length() - 1)) {
            logger.info("Invalid beeUserFromLogin: {}", new Object[]{loginString});
            this.user = null;
            this.host = null;
        } else {
            this.user = loginString.substring(0, index).trim();
            this.host = loginString.substring(index + 1).trim();
        }
    }

    /**
     * On the null-flags path this is true only when both user and host are non-empty, which
     * BeeUserList uses to drop entries that failed to parse.
     */
    public boolean isComplete() {
        String[] flags = LoginContext.flowFlags();
        boolean empty = StringUtils.isEmpty(this.user);
        if (flags == null) {
            if (empty) {
                return false;
            }
            empty = StringUtils.isEmpty(this.host);
        }
        if (flags != null) {
            return empty;
        }
        return !empty;
    }

    @Override
    public String toString() {
        return String.format("BeeUser: %s", this.toLoginString());
    }

    /**
     * Matches on user first and compares hosts only when the users agree, using
     * StringUtils.areEqual for both.
     */
    @Override
    public boolean equals(Object other) {
        String[] flags = LoginContext.flowFlags();
        if (flags == null && this == other) {
            return true;
        }
        if (flags == null && !(other instanceof BeeUser)) {
            return false;
        }
        BeeUser that = (BeeUser) other;
        boolean same = StringUtils.areEqual(this.user, that.user);
        if (flags == null) {
            if (!same) {
                return false;
            }
            same = StringUtils.areEqual(this.host, that.host);
        }
        return same;
    }

    @Override
    public int hashCode() {
        // Sums the two field hashes, so objects with equal user and host strings hash alike, as
        // equals requires.
        return this.user.hashCode() + this.host.hashCode();
    }

    /**
     * Orders by host first and then by user, so "a@h2" sorts after "z@h1".
     */
    @Override
    public int compareTo(BeeUser other) {
        String[] flags = LoginContext.flowFlags();
        int result = this.host.compareTo(other.host);
        if (flags == null && result == 0) {
            result = this.user.compareTo(other.user);
        }

        return result;
    }

    /**
     * Gives -1 for an empty string and otherwise the position of the first "@", or -1 when there
     * is none.
     */
    private static final int indexOfSeparator(String beeLoginString) {
        String[] flags = LoginContext.flowFlags();
        int index = StringUtils.isEmpty(beeLoginString) ? 1 : 0;
        if (flags == null) {
            if (index != 0) {
                return -1;
            }
            index = beeLoginString.indexOf("@");
        }
        return index;
    }

    public static final boolean isValid(String beeLoginString) {
        String[] flags = LoginContext.flowFlags();
        int index = indexOfSeparator(beeLoginString);
        if (flags == null && index <= 0) {
            return false;
        }
        if (flags != null) {
            return (index & 1) != 0;
        }
        return index < beeLoginString.length() - 1;
    }
}
