package obtator.jconnection;

import obtator.download.JarDownloader;
import obtator.jauthentication.TimedAuthSession;

/**
 * Runs after a successful authentication: waits for the application jars, then starts the FIX
 * logon of the session.
 */
class PostAuthenticateTask implements Runnable {
    final AuthClient client;
    final int sessionId;

    PostAuthenticateTask(AuthClient client, int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        ReconnectableConnection connection = client.authManager;
        // Authenticated: the login no longer times out.
        TimedAuthSession watchdog = ReconnectableConnection.getLoginWatchdog(connection);
        if (watchdog != null) {
            watchdog.expire();
        }
        // Cleared by the download listener when the download fails.
        ReconnectableConnection.getSession(connection).setInProgress(true);
        new DownloadCompletionTask(new FixLogonDownloadListener(connection, sessionId),
                "FixLogonDownloadS" + sessionId, JarDownloader.getJarCache()).run();
    }
}
