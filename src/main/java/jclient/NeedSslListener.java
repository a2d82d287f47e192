package jclient;

/**
 * The answer to the "need SSL" prompt: log in again over SSL, or end the login.
 */
public interface NeedSslListener {
    void onUserReconnectWithSsl();

    void onUserTerminateLogin();
}
