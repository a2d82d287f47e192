/*
 * Login action that, when triggered, asks the NeedSslListener to terminate the login. The owner
 * and title are passed to LoginAction.
 */
package jclient;

class TerminateLoginAction extends LoginAction{
    final NeedSslDialog owner;
    final NeedSslListener listener;

    TerminateLoginAction(NeedSslDialog owner, String title,
                         NeedSslListener listener) {
        super(owner, title);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    void onUserAction() {
        listener.onUserTerminateLogin();
    }
}
