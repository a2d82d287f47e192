/*
 * Account entry identified only by its name. getLabel returns the name as is, and getDisplayName
 * returns it encrypted to Base64 through ByteUtils. equals and hashCode both depend on the name
 * alone, so two accounts with the same name match in lists and hash-based collections.
 */
package obtator.jclient.login;

import obtator.jauthentication.ByteUtils;
import obtator.jtscomponents.NameProvider;
import obtator.jutils.StringUtils;

class LoginAccount implements NameProvider {
    private final String name;

    @Override
    public String getLabel() {
        return this.name;
    }

    public String getDisplayName() {
        return ByteUtils.encryptToBase64(this.name);
    }

    @Override
    public boolean equals(Object other) {
        String[] flags = LoginSession.getFlags();
        if (flags == null) {
            if (other == this) {
                return true;
            }
            other = other;
        }
        if (flags == null) {
            if (!(other instanceof LoginAccount)) {
                return false;
            }
            other = other;
        }
        LoginAccount account = (LoginAccount) other;
        return StringUtils.areEqual(this.name, account.name);
    }

    @Override
    public int hashCode() {
        String[] flags = LoginSession.getFlags();
        String value = this.name;
        if (flags == null) {
            if (value == null) {
                // A null name hashes to 0, so an account with no name still has a stable hash.
                return 0;
            }
            value = this.name;
        }
        return value.hashCode();
    }

    private LoginAccount(String name) {
        this.name = name;
    }

    /**
     * The NullAccountSelection argument is ignored. It only makes this constructor reachable
     * within the package while the one-argument constructor stays private.
     */
    LoginAccount(String name, NullAccountSelection unused) {
        this(name);
    }
}
