/*
 * Handles the two choices offered when SSL is needed: reconnecting the existing connection, or
 * ending the application.
 */
package jclient;

import obtator.jconnection.LoginUi;
import obtator.jconnection.ReconnectableConnection;
import obtator.jutils.Logs;

final class SslLoginHandler implements NeedSslListener {
    final ReconnectableConnection connection;
    final LoginUi loginUi;

    SslLoginHandler(ReconnectableConnection connection,
                    LoginUi loginUi) {
        this.connection = connection;
        this.loginUi = loginUi;
    }

    @Override
    public void onUserReconnectWithSsl() {
        Logs.logInfo("Need SSL: reconnect with SSL");
        connection.reconnect();
    }

    @Override
    public void onUserTerminateLogin() {
        Logs.logInfo("Need SSL: exit application");
        // loginUi may be null and is deactivated only when present. The process then exits with
        // status 0.
        if(loginUi != null) loginUi.setActive(false);
        Logs.logInfo("Application exit");
        System.exit(0);
    }
}
