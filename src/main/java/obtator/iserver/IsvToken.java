package obtator.iserver;

/**
 * The ISV session token of a login environment: token, account and its timestamp.
 */
public interface IsvToken {
    String getToken();

    String getAccount();

    long getTimestamp();
}
