/*
 * Runnable that opens the login window. It builds a LoginWindow from the bundle's context info and
 * the session, gives it a FrameDecorator, and opens it with the SSL flag. Launcher runs it through
 * NotifyingRunnable.
 */
package jclient;

import obtator.jclient.LoginWindow;
import obtator.jclient.login.LoginContextBundle;
import obtator.jclient.login.LoginSession;
import obtator.jtscomponents.plaf.FrameDecorator;

final class PostLoginTask implements Runnable{
    final LoginContextBundle credentials;
    final LoginSession session;
    final boolean sslRequested;

    PostLoginTask(LoginContextBundle credentials,
                  LoginSession session,
                  boolean sslRequested) {
        this.credentials = credentials;
        this.session = session;
        this.sslRequested = sslRequested;
    }

    @Override
    public void run() {
        LoginWindow loginWindow = new LoginWindow(credentials.getContextInfo(), session);
        loginWindow.setDecorator(new FrameDecorator());
        loginWindow.open(sslRequested);
    }
}
