/*
 * Pairs a string with an enabled flag; the constructor sets both, and no setter changes them.
 */
package obtator.jclient.login;

class ValueFlagPair {
    private String value;
    private boolean enabled;

    public String getValue() {
        return this.value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ValueFlagPair(final String value, final boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
