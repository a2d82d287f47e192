/*
 * Login action that, when the user triggers it, asks the NeedSslListener to reconnect with SSL.
 * The owner and title are passed to LoginAction.
 */
package jclient;

class ReconnectSslAction extends LoginAction{
    final NeedSslDialog owner;
    final NeedSslListener listener;

    ReconnectSslAction(NeedSslDialog owner, String title,
                               NeedSslListener listener) {
        super(owner, title);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    void onUserAction() {
        listener.onUserReconnectWithSsl();
    }
}
