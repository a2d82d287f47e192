package obtator.jconnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.LongAdder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.ActionTarget;
import obtator.jauthentication.AuthDialogs;
import obtator.jauthentication.CipherProvider;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.TaggedLabel;
import obtator.jauthentication.TimedAuthSession;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.ssl.CertificateCheckException;
import obtator.jconnection.validate.NetworkConnectionListener;
import obtator.jutils.Logs;

/**
 * The login connection to the gateway. It connects to the endpoint of the login settings (or, with
 * hot backup on, to the first of its hot backup peers that answers), reads and dispatches the
 * messages of each session, pings, and reconnects after the connection is lost.
 */
public class ReconnectableConnection extends Connection implements Pinger, ConnectionHandle, DisconnectHandler {
    private static final Logger LOGGER = LogManager.getLogger(ReconnectableConnection.class);
    /**
     * Number of hot backup peers tried after the host itself.
     */
    private static final int HOT_BACKUP_PEERS = 3;
    private static final int PING_INTERVAL_MS = 10000;
    /**
     * A session that received nothing for this many ping intervals counts as lost.
     */
    private static final int PING_TIMEOUT_INTERVALS = 3;

    private final LoginListener handler;
    private final ConnectionEndpoint settings;
    private final boolean hotBackup;
    private final ConnectionDelayCalculator delays = new ConnectionDelayCalculator();
    private volatile boolean reconnectEnabled = true;
    private volatile LoginSession session;
    private volatile NetworkConnectionListener networkListener;
    private volatile ServerEndpoint current;
    private List<ServerEndpoint> peers;
    private int peerIndex;
    private Thread reconnectThread;
    private PingThread pingThread;
    private final ThrottleTimer throttleTimer;
    private final ConnectionController controller = new ConnectionController(this);
    /**
     * Ends a login that gets no authentication answer in time.
     */
    private volatile TimedAuthSession loginWatchdog;
    private volatile AuthClient authClient;
    /**
     * Competing logins met while hot backup is on.
     */
    private final LongAdder farmSettings = new LongAdder();

    /**
     * @param hotBackup whether the peers of the host are resolved before connecting
     */
    public ReconnectableConnection(LoginListener handler, boolean hotBackup) {
        super(forEndpoint(handler.getLoginModel().getConnectionDetails()));
        this.handler = handler;
        this.settings = toSettings(getEndpoint());
        this.hotBackup = hotBackup;
        this.throttleTimer = new ThrottleTimer(handler.getLoginModel(), 0);
        ConnectionRegistry.register(this);
    }

    private static ConnectionEndpoint toSettings(ServerEndpoint endpoint) {
        if (endpoint instanceof ConnectionEndpoint) {
            return (ConnectionEndpoint) endpoint;
        }
        ConnectionEndpoint settings = new ConnectionEndpoint();
        settings.setHost(endpoint.getHost());
        settings.setPort(endpoint.getPort());
        settings.setSsl(endpoint.isSsl());
        settings.setTimeout(endpoint.getTimeout());
        return settings;
    }

    /**
     * The endpoint to connect to for the given one: a hot backup name stands for its host.
     */
    public static ServerEndpoint forEndpoint(ServerEndpoint endpoint) {
        return resolveEndpoint(endpoint);
    }

    public static ServerEndpoint resolveEndpoint(ServerEndpoint endpoint) {
        return RecordComparator.convertHotBackupEndpoint(endpoint);
    }

    /**
     * The settings of a live connection to the port with the given SSL use, or null.
     */
    public static ConnectionEndpoint findEndpoint(int port, boolean ssl) {
        for (ReconnectableConnection connection : ConnectionRegistry.getConnections()) {
            ServerEndpoint endpoint = connection.current;
            if (endpoint != null && connection.isConnected() && endpoint.getPort() == port && endpoint.isSsl() == ssl) {
                return connection.settings;
            }
        }
        return null;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    static LoginListener getHandler(ReconnectableConnection connection) {
        return connection.handler;
    }

    static LoginSession getSession(ReconnectableConnection connection) {
        return connection.session;
    }

    static LoginSession getLogonRequest(ReconnectableConnection connection) {
        return connection.session;
    }

    /**
     * Ends the current session with an error: a tagged label is reported as an auth error, a
     * plain message as an error.
     */
    static void showLoginError(ReconnectableConnection connection, int sessionId, String message, TaggedLabel label,
            Integer code, IconProvider icon, int retry) {
        connection.reconnectEnabled = false;
        connection.disconnect(sessionId, DisconnectReason.DISCONNECT_AUTHORIZATION_FAILED);
        if (label != null) {
            connection.handler.reportAuthError(label, code, icon);
        } else {
            connection.handler.reportError(message, code, icon, retry);
        }
    }

    /**
     * Hands the authenticated session to the message handler of the application loaded from the
     * downloaded jars, which performs the FIX logon.
     */
    static void startFixLogon(ReconnectableConnection connection, int sessionId) {
        ConnectionComponents application = FixLogonFactoryLoader.getFactory();
        if (application == null) {
            showLoginError(connection, sessionId, "The application could not be loaded", null, null, null, Integer.MAX_VALUE);
            return;
        }
        if (application.getMessageHandler().processRequest(sessionId, connection, connection.session)) {
            // the application has the session: the login completes on the client side
            new ConnectionAttemptTask(connection, sessionId, AuthDialogs.getCurrentWindow()).run();
        }
    }

    static TimedAuthSession getLoginWatchdog(ReconnectableConnection connection) {
        return connection.loginWatchdog;
    }

    /**
     * Whether the user logged in under an alias that the server mapped to another user.
     */
    static boolean isProxied(ReconnectableConnection connection) {
        LoginSession loginSession = connection.session;
        return loginSession != null && loginSession.getUserNameFromAlias() != null
                && !loginSession.getUserNameFromAlias().isEmpty();
    }

    static boolean isDemo(ReconnectableConnection connection) {
        LoginSession loginSession = connection.session;
        return loginSession != null && loginSession.getDemoUser() != null;
    }

    public LongAdder getFarmSettings() {
        return farmSettings;
    }

    public ThrottleTimer getThrottleTimer() {
        return throttleTimer;
    }

    /**
     * Readies a new login: the attempt clock starts over and reconnecting is enabled again.
     */
    public void prepareLogin() {
        delays.resetAttempts();
        reconnectEnabled = true;
    }

    /**
     * While the socket of the pending login is still open, the login can go on at once.
     */
    public boolean isWaitingForUser() {
        return isConnected();
    }

    /**
     * Stops the connection attempts under way.
     */
    public synchronized void cancelPending() {
        if (reconnectThread != null && reconnectThread.isAlive()) {
            reconnectThread.interrupt();
        }
    }

    public ConnectionEndpoint getSettings() {
        return settings;
    }

    public ConnectionSettings getClientSettings() {
        return settings;
    }

    /**
     * The endpoint of the open session, else the one of the settings.
     */
    public ServerEndpoint getConnection() {
        ServerEndpoint endpoint = current;
        return endpoint == null ? getEndpoint() : endpoint;
    }

    /**
     * The first label of the host, e.g. "gw1" for "gw1.example.com".
     */
    public String getShortName() {
        String host = getConnection().getHost();
        if (host == null) {
            return "";
        }
        int dot = host.indexOf('.');
        return dot > 0 ? host.substring(0, dot) : host;
    }

    public int getRequestId() {
        return getActiveSessionId();
    }

    /** The credentials of the latest login request; null before the first. */
    public CipherProvider getCipherProvider() {
        return authClient;
    }

    /** A session is open on this connection. */
    public boolean isActiveSession() {
        return getActiveSessionId() != 0;
    }

    public void setReconnectEnabled(boolean enabled) {
        reconnectEnabled = enabled;
    }

    @Override
    public void setReconnect(boolean reconnect) {
        reconnectEnabled = reconnect;
    }

    public void setNetworkListener(NetworkConnectionListener listener) {
        networkListener = listener;
    }

    /**
     * Connects for the login session on a thread of its own; the login request goes out once a
     * peer answers.
     */
    public void connect(LoginSession loginSession) {
        session = loginSession;
        prepareLogin();
        controller.start();
        List<ServerEndpoint> single = new ArrayList<>();
        single.add(settings);
        if (hotBackup || handler.getHotBackupStrategy().on()) {
            new HotBackupResolveTask(this, "HotBackupResolve",
                    RecordComparator.generateHotBackupList(settings, HOT_BACKUP_PEERS), single).start();
        } else {
            startAttempts(single);
        }
    }

    /**
     * Reconnects to the same peers over TLS.
     */
    public void reconnectWithSsl() {
        settings.setSslOverride(Boolean.TRUE);
        settings.setSsl(true);
        reconnect();
    }

    public void reconnect() {
        reconnect(session);
    }

    public void reconnect(LoginSession loginSession) {
        reconnectEnabled = false;
        disconnect(0, DisconnectReason.DISCONNECT_BY_DESIGN);
        connect(loginSession);
    }

    /**
     * Starts the logon of the request again: fresh starts the attempt clock over, reconnect
     * closes the open session first. The peers already resolved are tried again.
     */
    public void startLogon(LoginSession request, boolean fresh, boolean reconnect) {
        if (reconnect) {
            reconnectEnabled = false;
            disconnect(0, DisconnectReason.DISCONNECT_BY_DESIGN);
        }
        session = request;
        reconnectEnabled = true;
        if (fresh) {
            delays.resetAttempts();
        }
        List<ServerEndpoint> endpoints;
        synchronized (this) {
            endpoints = peers;
        }
        if (endpoints == null) {
            connect(request);
        } else {
            startAttempts(endpoints);
        }
    }

    private synchronized void startAttempts(List<ServerEndpoint> endpoints) {
        peers = endpoints;
        peerIndex = 0;
        if (reconnectThread != null && reconnectThread.isAlive()) {
            reconnectThread.interrupt();
        }
        reconnectThread = new ReconnectTask(this, "Reconnect");
        reconnectThread.start();
    }

    static void onHotBackupResolved(ReconnectableConnection connection, List<ServerEndpoint> resolved,
            HotBackupResolveTask task) {
        connection.startAttempts(new ArrayList<>(resolved));
    }

    /**
     * Tries the peers in turn, waiting the delay the calculator gives before each attempt, until
     * one connects, reconnecting is switched off or the thread is interrupted.
     */
    static void reconnectNow(ReconnectableConnection connection) {
        connection.attemptConnect();
    }

    private void attemptConnect() {
        List<ServerEndpoint> endpoints;
        synchronized (this) {
            endpoints = peers;
        }
        while (!Thread.currentThread().isInterrupted()) {
            int index;
            synchronized (this) {
                index = peerIndex;
                peerIndex = (peerIndex + 1) % endpoints.size();
            }
            int delay = Math.max(delays.computeDelayWithRetry(endpoints, endpoints, index, true), throttleTimer.getWaitTime());
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
            }
            ServerEndpoint target = endpoints.get(index);
            try {
                SessionSocket socket = open(target);
                current = target;
                synchronized (this) {
                    // Connected: nothing left to cancel.
                    if (reconnectThread == Thread.currentThread()) {
                        reconnectThread = null;
                    }
                }
                onConnected(socket.getSessionId());
                return;
            } catch (IOException e) {
                Logs.logInfo("Connect to " + target + " failed: " + e);
                if (CertificateCheckException.isLoginCancelled(e)) {
                    // the user rejected the server's certificate: the login ends
                    showLoginError(this, 0, LoginListener.LOGIN_CANCELLED, null, null, null, Integer.MAX_VALUE);
                    return;
                }
                NetworkConnectionListener listener = networkListener;
                if (listener != null) {
                    listener.onNetworkConnectionDeemUnreachable();
                }
                handler.handleEvent(new DisconnectDetails(0, target, DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE,
                        e.getMessage(), e));
                if (!reconnectEnabled) {
                    return;
                }
            }
        }
    }

    private void onConnected(int sessionId) throws IOException {
        delays.markConnected();
        controller.onConnected();
        NetworkConnectionListener listener = networkListener;
        if (listener != null) {
            listener.onNetworkConnectionEstablished();
        }
        LoginContext context = handler.getLoginModel();
        sendMessage(sessionId, context);
        if (getActiveSessionId() != sessionId) {
            // Lost while the login request went out: the disconnect has been handled.
            return;
        }
        startDispatcher(new MessageDispatcher(this, sessionId));
        synchronized (this) {
            pingThread = new PingThread(this, sessionId, PING_INTERVAL_MS, getShortName());
            pingThread.start();
        }
    }

    /**
     * Authentication has begun: unless the handler switched the timeout off, a login that gets no
     * answer in time is disconnected.
     */
    public void startAuthentication() {
        if (handler.getAuthTimeoutStrategy() == AuthTimeoutStartegy.OFF) {
            return;
        }
        TimedAuthSession watchdog = new TimedAuthSession("S" + getActiveSessionId(), LoginListener.TIMEOUT_MS,
                new AuthTimeoutHandler(this));
        TimedAuthSession previous = loginWatchdog;
        loginWatchdog = watchdog;
        if (previous != null) {
            previous.expire();
        }
        watchdog.start();
    }

    /**
     * Starts reading the session and sends the login request through a new action target.
     */
    @Override
    public void sendMessage(int requestId, LoginContext context) throws IOException {
        startListening(requestId, getShortName());
        authClient = new AuthClient(this, System.currentTimeMillis());
        ActionTarget target = new ActionTarget(requestId, this, authClient, session, context);
        handleMessage(target);
        target.send();
    }

    /**
     * A session that received nothing for several intervals is disconnected as lost.
     */
    @Override
    public void ping(int intervalMs) {
        if (!isConnected()) {
            return;
        }
        long silentMs = System.currentTimeMillis() - getLastReceived();
        if (silentMs > (long) intervalMs * PING_TIMEOUT_INTERVALS) {
            disconnect(new DisconnectDetails(getActiveSessionId(), getConnection(), DisconnectReason.NO_PING_RESPONSE,
                    "nothing received for " + silentMs + " ms"));
        }
    }

    /**
     * After the open session is closed, the handler hears of it. A lost connection is reconnected
     * while reconnecting is enabled.
     */
    @Override
    public void disconnect(DisconnectDetails details) {
        int active = getActiveSessionId();
        boolean closesOpenSession = active != 0 && (details.getSessionId() == 0 || details.getSessionId() == active);
        super.disconnect(details);
        if (!closesOpenSession) {
            return;
        }
        synchronized (this) {
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
            }
        }
        TimedAuthSession watchdog = loginWatchdog;
        if (watchdog != null) {
            watchdog.expire();
        }
        delays.markDisconnected();
        new BackgroundTask(this, "DisconnectS" + active, details).start();
        NetworkConnectionListener listener = networkListener;
        if (isLost(details.getReason()) && reconnectEnabled) {
            if (listener != null) {
                listener.onNetworkConnectionDeemUnreachable();
            }
            synchronized (this) {
                reconnectThread = new ReconnectTask(this, "Reconnect");
                reconnectThread.start();
            }
        } else if (listener != null) {
            listener.onNetworkConnectionAborted();
        }
    }

    /**
     * Tells the handler of a disconnect, off the thread that noticed it.
     */
    @Override
    public void handleRequest(DisconnectDetails details) {
        handler.handleEvent(details);
    }

    private static boolean isLost(DisconnectReason reason) {
        return reason == DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET || reason == DisconnectReason.NO_PING_RESPONSE
                || reason == DisconnectReason.DISCONNECT_ON_INACTIVITY;
    }

    /**
     * Ends the connection for good: no reconnect, and attempts under way stop.
     */
    public void disconnect(ServerEndpoint endpoint, DisconnectReason reason) {
        reconnectEnabled = false;
        cancelPending();
        disconnect(0, reason);
    }

    public void disconnectWith(int sessionId, DisconnectReason reason) {
        disconnect(sessionId, reason);
    }

    public void disconnectRequest(int sessionId, DisconnectReason reason) {
        disconnect(sessionId, reason);
    }

    public void onDisconnect(DisconnectDetails details) {
        disconnect(details);
    }

    public void onConnectionLost(int sessionId) {
        disconnect(sessionId, DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);
    }

    public void onConnectionClosed(int sessionId) {
        reconnectEnabled = false;
        disconnect(sessionId, DisconnectReason.DISCONNECT_ON_EXIT_SESSION);
    }

    /** The gateway refused a locked-out user: the login's handler shows the lockout notice. */
    public void onLoginRejected(int sessionId) {
        reconnectEnabled = false;
        disconnect(sessionId, DisconnectReason.DISCONNECT_AUTHORIZATION_FAILED);
        handler.onLockout();
    }

    public void reportLoginFailure(int sessionId, String message) {
        showLoginError(this, sessionId, message, null, null, null, Integer.MAX_VALUE);
    }

    public void showTextMessage(int sessionId, String message, int level) {
        handler.showMessage(level, message);
    }
}
