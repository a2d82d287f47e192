package obtator.iserver;

import java.awt.GraphicsEnvironment;
import java.math.BigInteger;

import org.apache.logging.log4j.core.config.Configuration;

import jutils.async.JavaTimer;
import jutils.async.TaskScheduler;
import obtator.jclient.login.LoginContext;
import obtator.jutils.thread.LocalTask;
import obtator.jutils.thread.Task;

/**
 * The server of the launcher running on its own: no application server hosts it, so it is
 * neither active, running nor connected, and timers and tasks run locally.
 */
final class LocalServer implements IServer {
    private volatile BigInteger sessionId;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * The login gateway is reached directly, so it counts as available.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean isUiMode() {
        return false;
    }

    @Override
    public boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public boolean isSslReady() {
        return false;
    }

    @Override
    public boolean isEncryptionDisabled() {
        return false;
    }

    @Override
    public boolean isDiagnosticsLogSuppressed() {
        return false;
    }

    /**
     * Debug logging of the launcher is chosen by LogConfig itself.
     */
    @Override
    public boolean isDebugLoggingEnabled() {
        return false;
    }

    @Override
    public boolean useKnownTimeZones() {
        return false;
    }

    @Override
    public String getClientVersion() {
        return LocalServer.class.getPackage().getImplementationVersion();
    }

    /**
     * No hosting server, so no login context of its own: AppSettings keeps the local store.
     */
    @Override
    public LoginContext getLoginContext() {
        return null;
    }

    @Override
    public BigInteger getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(BigInteger sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Nothing hosts the log configuration: it stays with log4j.
     */
    @Override
    public void setLogConfiguration(Configuration configuration) {
    }

    @Override
    public TaskScheduler createTimer(String category, boolean daemon) {
        return new JavaTimer(category, daemon);
    }

    @Override
    public Task scheduleTask(Runnable task, int intervalMs, boolean repeating, int timeoutMs) {
        return new LocalTask(task, intervalMs, repeating, timeoutMs);
    }
}
