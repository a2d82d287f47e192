package obtator.jclient;

/**
 * The notable steps of a login that the login tracker records.
 */
public enum LoginEvents {
    /** The primary account was asked for a second-factor code. */
    PRIMARY_ACCOUNT_CHALLENGE
}
