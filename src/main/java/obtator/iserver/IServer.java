package obtator.iserver;

import java.math.BigInteger;

import org.apache.logging.log4j.core.config.Configuration;

import jutils.async.TaskScheduler;
import obtator.jclient.login.LoginContext;
import obtator.jutils.thread.Task;

/**
 * The application server that hosts this client. The launcher runs on its own, so
 * IServerLocator hands out the local server, which hosts nothing.
 */
public interface IServer {
    static IServer getInstance() {
        return IServerLocator.getIServer();
    }

    boolean isActive();

    boolean isRunning();

    boolean isStarted();

    boolean isConnected();

    boolean isAvailable();

    boolean isLoggedIn();

    boolean isRemote();

    boolean isUiMode();

    boolean isHeadless();

    boolean isSecure();

    boolean isSslReady();

    boolean isEncryptionDisabled();

    boolean isDiagnosticsLogSuppressed();

    boolean isDebugLoggingEnabled();

    boolean useKnownTimeZones();

    String getClientVersion();

    LoginContext getLoginContext();

    BigInteger getSessionId();

    void setSessionId(BigInteger sessionId);

    void setLogConfiguration(Configuration configuration);

    TaskScheduler createTimer(String category, boolean daemon);

    Task scheduleTask(Runnable task, int intervalMs, boolean repeating, int timeoutMs);
}
