/*
 * Runs the client side of a connection's authentication handshake in one of two protocols, chosen
 * by the version the server sends in its start parameters. processProtocolParams parses those
 * parameters. With no version it sends a credentials request, and processIncoming then answers the
 * challenge packet with an MD5 digest and reports the result packet. Otherwise it builds an
 * AuthConfig, may switch the login session to a demo user and calls requestAuthentication;
 * startAuthentication runs an AuthRunnable, and sendAuthQuery builds the AuthenticationProtocol
 * that later decoded messages are processed against. Session tokens and the PC are static and
 * shared by every handler, with a separate CTCI slot, unless the IServer is connected, in which
 * case its session id is used. Until processProtocolParams runs, protocolVersion is 0 and incoming
 * data takes the legacy path.
 */
package obtator.jauthentication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.HexFormatter;
import obtator.iserver.IServerLocator;
import obtator.jclient.ClientFrame;
import obtator.jclient.login.LoginSession;
import obtator.jtscomponents.SwingUtils;
import obtator.jauthentication.AuthParameters;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class AuthenticationHandler extends BaseAuthenticationHandler {
    /**
     * Which connection authenticates: the login, its CTCI session, or none (misc URLs and other
     * helper connections).
     */
    public enum AuthenticationType {
        LOGIN,
        /**
         * The CTCI connection keeps its token in ctciSessionToken; every other type shares
         * sessionToken.
         */
        IBG_CTCI,
        MISC_URLS,
        NOT_APPLICABLE
    }

    private static final Logger logger = LogManager.getLogger(AuthenticationHandler.class);

    /**
     * Class ids of the legacy packets: request and answer are sent, and challenge and result are
     * matched in handleReceived by the same numeric literals.
     */
    private static final int AUTH_REQUEST_ID = 1690;
    public static final int AUTH_CHALLENGE_ID = 1691;
    public static final int AUTH_CHALLENGE_ANSWER_ID = 1692;
    public static final int AUTH_RESULT_ID = 1693;
    /**
     * These statics are shared by all handlers, so a token stored by one connection is read by
     * every later handler of the same type slot.
     */
    private static AuthListener ctciSessionToken;
    private static AuthListener sessionToken;
    private static BigInteger pc;
    private static boolean longPasswordAllowed;
    private static boolean permTokenRequested;

    private static boolean permTokenAllowed;
    private final Authenticator callback;
    private int protocolVersion;
    private AuthenticationProtocol protocol;
    /**
     * Decodes the body of each version-1 message; one per handler.
     */
    private MessageCodec messageDecoder = new MessageCodec();
    /**
     * One listener per handler, passed both to protocol.start and to every processed message so
     * replies come back to this instance.
     */
    private final AuthCallback xyzListener = new AuthCompletionHandler(this);

    public AuthenticationHandler(Authenticator callback, AuthenticationType type) {
        super(type);
        this.callback = callback;
    }

    private boolean isCcpLogging() {
        return this.callback != null && this.callback.isLoggingEnabled();
    }

    private CipherProvider getDispatcher() {
        return this.callback.getCipherProvider();
    }

    private LoginSession getLoginSession() {
        return this.callback.getLoginSession();
    }

    public AuthCallback getXyzListener() {
        // While the IServer is connected the listener is withheld and null is returned.
        return IServerLocator.getIServer().isConnected() ? this.xyzListener : null;
    }

    public static void setPermTokenRequested(boolean requested) {
        permTokenRequested = requested;
    }

    public static void setPermTokenAllowed(boolean allowed) {
        permTokenAllowed = allowed;
    }

    public static BigInteger getSessionPc() {
        // When not connected, only the non-CTCI token is consulted; the CTCI token never affects
        // this value.
        if (!IServerLocator.getIServer().isConnected()) {
            return sessionToken == null ? null : sessionToken.getValue();
        } else {
            return IServerLocator.getIServer().getSessionId();
        }
    }

    public static AuthListener getSessionToken() {
        if (!IServerLocator.getIServer().isConnected()) {
            return sessionToken;
        } else {
            BigInteger sessionId = IServerLocator.getIServer().getSessionId();
            // Wraps the IServer's session id as a SOFT token each call, so callers get a new
            // object rather than the stored sessionToken.
            return sessionId != null ? new AuthListener(sessionId, TokenType.SOFT) : null;
        }
    }

    public static void setSessionToken(AuthListener token) {
        sessionToken = token;
    }

    public static void clearTokens() {
        sessionToken = null;
        ctciSessionToken = null;
    }

    public BigInteger getPcForAuthType() {
        // Returns the value of the slot matching this handler's type, or null when that slot is
        // empty; LOGIN, MISC_URLS and NOT_APPLICABLE all read sessionToken.
        return this.getAuthenticationType() == AuthenticationType.IBG_CTCI ? (ctciSessionToken == null ? null : ctciSessionToken.getValue()) : (sessionToken == null ? null : sessionToken.getValue());
    }

    private AuthListener getCurrentToken() {
        return this.getAuthenticationType() == AuthenticationType.IBG_CTCI ? ctciSessionToken : sessionToken;
    }

    public void updateSessionToken(AuthListener token) {
        // When the IServer is connected the token goes only to it, whatever the type, and the
        // static slots are left untouched.
        if (IServerLocator.getIServer().isConnected()) {
            IServerLocator.getIServer().setSessionId(token == null ? null : token.getValue());
            return;
        }

        logger.info("setting session token in AuthenticationHandler: authenticationType={} hashCode={} new={} old={} ctciOld={}", this.getAuthenticationType(), System.identityHashCode(this), token, sessionToken, ctciSessionToken);

        if (this.getAuthenticationType() != AuthenticationType.IBG_CTCI) {
            sessionToken = token;
        } else {
            ctciSessionToken = token;
        }

    }

    public void changeToPermToken() {
        // Switching needs a protocol from sendAuthQuery and a perm token that is issued, valid and
        // enabled; if any check fails nothing changes and only the null case is logged.
        if (this.protocol == null) {
            logger.warn("Changing to PERM_TOKEN in AuthenticationHandler failed since protocol is NULL");
        } else if (this.protocol.isPermTokenIssued() && this.protocol.isPermTokenValid() && this.protocol.isPermTokenEnabled()) {
            logger.info("Changing to PERM_TOKEN in AuthenticationHandler");
            this.updateSessionToken(this.protocol.getPermToken());
        }

    }

    public static BigInteger getPc() {
        return pc;
    }

    public static boolean getLongPasswordAllowed() {
        return longPasswordAllowed;
    }

    public void setPc(BigInteger newPc) {
        // Only a change between two different non-null values is logged; setting or clearing to
        // null replaces the shared PC silently.
        if (newPc != null && pc != null && !newPc.equals(pc)) {
            logger.warn("PC is being changed unexpectedly from [{}] to [{}]", pc, newPc);
        }

        pc = newPc;
    }

    public void processProtocolParams(int connectionId, String serverVersion, String params, AuthContext context) {
        AuthParameters parameters = new AuthParameters(params, this.paramSeparator);
        // Reset first so a parameter set without a version falls back to the legacy protocol even
        // if an earlier exchange used version 1.
        this.protocolVersion = 0;
        // Integer.parseInt throws NumberFormatException for a non-numeric server version or
        // parameter version, and the exception leaves this method before anything is sent.
        int version = Integer.parseInt(serverVersion);
        if (parameters.hasVersion()) {
            this.protocolVersion = Integer.parseInt(parameters.getVersion());
        }
        logger.info("Received NS_AUTH_START: {}", this.protocolVersion);

        if (this.protocolVersion == 0) {
            // Version 0 means the legacy challenge-response exchange, started by the credentials
            // request.
            this.sendAuthenticationRequest(connectionId);
        } else {
            AuthConfig config = this.createConfig(version, parameters);
            this.readConfig(version, parameters, config);
            boolean longPassword = config.isLongPasswordAllowed();
            if (this.getAuthenticationType() == AuthenticationType.IBG_CTCI) {
                // Both branches write the same static, so the last handler to process parameters
                // decides the value that getLongPasswordAllowed reports.
                longPasswordAllowed = longPassword;
                logger.info("CTCI long pwd allowed: {}", longPassword);
            } else {
                longPasswordAllowed = longPassword;
                logger.info("Long pwd allowed: {}", longPassword);
            }

            BigInteger sessionPc = this.readPc(version, parameters);
            // A PC missing from the parameters falls back to the shared static PC set through
            // setPc.
            if (sessionPc == null) {
                sessionPc = pc;
            }

            this.configureProvider(version, parameters, config, this.getDispatcher());
            // A demo user from the server replaces the active session with a copy that keeps the
            // password and options and records who logged in originally, and the main frame is
            // refreshed to show it.
            if (StringUtils.isNotEmpty(config.getDemoUser())) {
                LoginSession demoSession = new LoginSession(config.getDemoUser(), this.getLoginSession().getPassword(), this.getLoginSession().getOptions(), this.getLoginSession().getDemoUser());
                // The original user is carried over from the current session when set, so
                // switching demo users twice still points back to the first real login.
                if (StringUtils.isEmpty(this.getLoginSession().getOriginalUser())) {
                    demoSession.setOriginalUser(this.getLoginSession().getUserName());
                } else {
                    demoSession.setOriginalUser(this.getLoginSession().getOriginalUser());
                }

                logger.debug("modDemoUser: In AuthenticationHandler.processProtocolParams(): CCP sent demoUser {} for originalUser {}, beeDemoType={}", config.getDemoUser(), demoSession.getOriginalUser(), this.getLoginSession().getDemoUser() == null ? "NULL" : this.getLoginSession().getDemoUser().getName());
                this.getLoginSession().setDemoSession(demoSession);
                ClientFrame frame = SwingUtils.findFrame(ClientFrame.class);
                if (frame != null) {
                    frame.refresh();
                }

                // Returns here, so on the demo path the cipher step below is not reached.
                this.requestAuthentication(connectionId, version, config, sessionPc, context, this.callback.getTokenType());
                return;
            }

            boolean hasCipher = StringUtils.isNotEmpty(config.getCipher());
            if (hasCipher) {
                this.getDispatcher().setCipher(config.getCipher());
            }

            this.requestAuthentication(connectionId, version, config, sessionPc, context, this.callback.getTokenType());
        }

    }

    public final void processIncoming(int connectionId, byte[] data, int length) throws Exception {
        if (this.protocolVersion == 0) {
            this.handleReceived(connectionId, data, length);
        } else if (this.protocolVersion == 1) {
            this.processXYZMessage(connectionId, data, length);
        } else {
            logger.warn("Unexpected protocol: {}", this.protocolVersion);
        }
    }

    @Override
    protected void startAuthentication(int connectionId, int version, AuthConfig config, BigInteger sessionPc, AuthContext context) {
        Runnable task = new AuthRunnable(this, connectionId, version, config, sessionPc, context);
        // Example: token type SOFT, perm token not required (0) and offered (1) gives
        // offerPermToken true.
        boolean offerPermToken = this.callback.getTokenType() != TokenType.PWD && config.getPermTokenRequired() == 0 && config.getPermTokenOffer() != 0;
        // Handing the task to the cipher provider is chosen only for an interactive, non-CTCI
        // login that may involve a perm token; with the example above on a LOGIN that is neither
        // auto login, relogin nor silent, it is dispatched, while a CTCI handler always runs the
        // task inline.
        boolean prompt = (offerPermToken || permTokenRequested || permTokenAllowed) && this.getAuthenticationType() != AuthenticationType.IBG_CTCI && !this.callback.isAutoLogin() && !this.callback.isRelogin() && !context.isSilent();
        if (prompt) {
            this.getDispatcher().execute(task, context);
        } else {
            task.run();
        }

    }

    private void sendAuthQuery(int connectionId, int version, AuthConfig config, BigInteger sessionPc, AuthContext context) {
        try {
            // Each query builds a new protocol object, replacing any earlier one that
            // changeToPermToken and shouldUsePermToken read.
            this.protocol = new AuthenticationProtocol(this.getLoginSession(), false, this.isCcpLogging());
            this.protocol.setServerVersion(version);
            this.protocol.setPc(sessionPc);
            this.protocol.setSessionToken(this.getCurrentToken());
            this.protocol.setPermTokenOffer(config.getPermTokenOffer());
            // This token version is replaced below by the subtype of the selected token protocol.
            this.protocol.setTokenVersion(config.getTokenVersion());
            List protocols = config.getTokenProtocols();
            this.protocol.setTokenProtocols(protocols);
            TokenProtocol selected;
            if (this.protocol.isTokenChoiceAllowed()) {
                TokenProtocol lastUsed = this.getLoginSession().getLastTokenProtocol();
                if (lastUsed != null) {
                    // indexOf matches by equals, and the list's own element is then used, so the
                    // last used protocol is chosen only when the server still offers it; for last
                    // used X and offered [A, X] the index is 1 and X is selected.
                    int index = protocols.indexOf(lastUsed);
                    if (index >= 0) {
                        selected = (TokenProtocol)protocols.get(index);
                        logger.info("AuthenticationHandler.startXYZAuthentication with last used '{}'", lastUsed);
                    } else {
                        logger.info("AuthenticationHandler.startXYZAuthentication: last used '{}' is missing in '{}'", lastUsed, protocols);
                        selected = TokenProtocol.NONE;
                    }
                } else {
                    selected = TokenProtocol.NONE;
                }

                // The choice is written back into the config so the config and the protocol agree.
                config.setTokenProtocol(selected);
            } else {
                selected = config.getTokenProtocol();
            }

            this.protocol.setTokenTypeId(selected.getToken());
            this.protocol.setTokenVersion(selected.getTokenSubtype());
            this.protocol.setTokenName(selected.getSuffix());
            this.protocol.setPermTokenRequired(config.getPermTokenRequired());
            this.protocol.start(connectionId, this.xyzListener, context, this.getDispatcher());
            this.protocol.setLongPasswordAllowed(config.isLongPasswordAllowed());
        } catch (Exception e) {
            logger.catching(e);
            // Any failure while building or starting the protocol is logged and reported for this
            // connection instead of propagating.
            this.handleError(connectionId, "Failed to send AUTH_QUERY - " + e);
        }

    }

    private void sendAuthenticationRequest(int connectionId) {
        try {
            // The legacy request carries the login session's credentials under class id 1690.
            SignedMessage request = new SignedMessage(this.getLoginSession().getCredentials());
            Packet packet = new Packet(1690, request.toBytes());
            this.sendMessage(packet.toBytes());
        } catch (Exception e) {
            this.handleError(connectionId, "Failed to send AuthenticationRequest - " + e);
        }

    }

    private void handleReceived(int connectionId, byte[] data, int length) {
        byte[] classIdBytes = new byte[4];

        for(int i = 0; i < 4; ++i) {
            // The class id is the first four bytes after the frame header.
            classIdBytes[i] = data[HEADER_LENGTH + i];
        }

        int classId = Packet.decodeInt(classIdBytes);
        switch(classId) {
            case 1691:
                logger.info("Received AUTH_CHALLENGE_PACKET");
                if (this.isCcpLogging()) {
                    ActionTarget.trace("Received AUTH_CHALLENGE_PACKET", "CCP", true);
                }

                PayloadMessage challenge = new PayloadMessage();
                // A challenge that fails to parse ends handling for this packet without sending an
                // answer.
                if (!challenge.parse(length, data, HEADER_LENGTH)) {
                    this.handleError(connectionId, "Parsit() failed");
                    return;
                }

                this.sendChallengeAnswer(connectionId, challenge);
                break;
            case 1693:
                logger.info("Received AUTH_RES");
                if (this.isCcpLogging()) {
                    ActionTarget.trace("Received AUTH_RES", "CCP", true);
                }

                ServerMessage result = new ServerMessage();
                result.parse(length, data, HEADER_LENGTH);
                if (result.isActive()) {
                    this.callback.onAuthenticationCompleted();
                } else {
                    // An inactive result is a failed login and goes to the cipher provider, not
                    // through handleError.
                    this.getDispatcher().onAuthenticationFailed(connectionId);
                }

                return;
            default:
                this.handleError(connectionId, "Received unknown class id " + classId);
        }

    }

    private void sendChallengeAnswer(int connectionId, PayloadMessage challengeMessage) {
        try {
            byte[] challenge = challengeMessage.getPayload();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // digest resets the MessageDigest, so the same instance is reused for the second hash
            // below.
            byte[] secretHash = md5.digest(this.getLoginSession().getDigestInput(this.getLoginSession().getUserName()).getBytes());

            byte[] mixed = new byte[16];
            // The answer is MD5 of the first 16 challenge bytes XORed with the 16-byte MD5 of the
            // session's digest input; a challenge shorter than 16 bytes throws inside the try and
            // is reported through handleError.
            for(int i = 0; i < 16; ++i) {
                mixed[i] = (byte)(challenge[i] ^ secretHash[i]);
            }

            byte[] answer = md5.digest(mixed);
            // The challenge's minor value is echoed back with the answer under class id 1692.
            TaggedMessage reply = new TaggedMessage(answer, challengeMessage.getMinor());
            Packet packet = new Packet(1692, reply.toBytes());
            this.sendMessage(packet.toBytes());
        } catch (Exception e) {
            this.handleError(connectionId, "Failed to send challenge answer - " + e);
        }

    }

    private void processXYZMessage(int connectionId, byte[] data, int length) throws Exception {
        // The body is everything after the frame header up to length; a length smaller than
        // HEADER_LENGTH throws NegativeArraySizeException.
        byte[] body = new byte[length - HEADER_LENGTH];
        int offset = HEADER_LENGTH;

        for(int i = 0; i < body.length; ++i) {
            body[i] = data[offset++];
        }

        ProtocolMessage message = this.messageDecoder.parseMessage(body);
        logger.info("processXYZMessage: {}, protocol version: {}", new Object[]{message == null ? "n/a" : message.getType(), this.protocol != null ? "" + this.protocol.getProtocolVersion() : "n/a"});
        if (message != null) {
            if (this.isCcpLogging()) {
                ActionTarget.trace("processXYZMessage:" + message.getName(), "CCP", true);
            }

            // Each decoded message handles itself, given the protocol built by sendAuthQuery, the
            // shared listener and the callback's context and cipher provider.
            message.process(connectionId, this.protocol, this.xyzListener, this.callback.getContext(), this.callback.getCipherProvider());
        } else {
            logger.error("Unable to decode XYZ message: {}", HexFormatter.toHexString(body));
            // An undecodable message is logged as hex and the exception propagates out of
            // processIncoming to the caller.
            throw new Exception("Unable to decode XYZ message, aborting authentication.");
        }
    }

    private void sendXYZMessage(int connectionId, ProtocolMessage message) {
        logger.info("sendXYZMessage: {}", message.getType());
        if (this.isCcpLogging()) {
            ActionTarget.trace("sendXYZMessage:" + message.getName(), "CCP", true);
        }

        try {
            // Every outgoing XYZ message is framed by sendMessage, like legacy packets.
            this.sendMessage(message.toBytes());
        } catch (Exception e) {
            logger.catching(e);
            this.handleError(connectionId, "Failed to send XYZ message - " + e);
        }

    }

    @Override
    protected void reportAuthError(int connectionId, String message, Exception error) {
        // The error text is appended only when an exception is given, producing "message - error".
        message = message + (error == null ? "" : " - " + error);
        this.getDispatcher().onError(connectionId, message);
    }

    private void sendMessage(byte[] payload) throws Exception {
        // Framing happens here for every send, so callers pass bare payloads.
        byte[] framed = frameMessage(payload);
        this.callback.send(framed);
    }

    // Header: four marker bytes followed by the encoded payload length.
    public static byte[] frameMessage(byte[] payload) {
        int length = payload.length;
        // The payload is copied from HEADER_LENGTH onward, so the marker and the four length bytes
        // must fit before that offset; a 10-byte payload gives an array of HEADER_LENGTH + 10
        // bytes.
        byte[] framed = new byte[HEADER_LENGTH + length];
        byte[] marker = "#%#%".getBytes();

        for(int i = 0; i < marker.length; ++i) {
            framed[i] = marker[i];
        }

        byte[] encodedLength = Packet.encodeInt(length);

        // Only the first four bytes of the encoded length are copied, right after the marker.
        for(int i = 0; i < 4; ++i) {
            framed[marker.length + i] = encodedLength[i];
        }

        for(int i = 0; i < length; ++i) {
            framed[HEADER_LENGTH + i] = payload[i];
        }

        return framed;
    }

    public boolean shouldUsePermToken() {
        if (this.protocol == null) {
            return false;
        } else {
            // True only when the selected protocol's type id and subtype both equal PERM_TOKEN's
            // and its name matches the suffix of PERM_TOKEN or PERM_TOKEN_ALT; without a protocol
            // it is false.
            int typeId = this.protocol.getTokenTypeId();
            int tokenVersion = this.protocol.getTokenVersion();
            String tokenName = this.protocol.getTokenName();
            return typeId == TokenProtocol.PERM_TOKEN.getToken() && tokenVersion == TokenProtocol.PERM_TOKEN.getTokenSubtype()
                    && (StringUtils.equals(tokenName, TokenProtocol.PERM_TOKEN.getSuffix()) || StringUtils.equals(tokenName, TokenProtocol.PERM_TOKEN_ALT.getSuffix()));
        }
    }

    // Package-private accessors.
    static void forwardXYZMessage(AuthenticationHandler handler, int connectionId, ProtocolMessage message) {
        // Each helper forwards to a private member, letting package classes that hold a handler
        // reach it without widening that member's access.
        handler.sendXYZMessage(connectionId, message);
    }

    static CipherProvider dispatcherOf(AuthenticationHandler handler) {
        return handler.getDispatcher();
    }

    static AuthenticationProtocol protocolOf(AuthenticationHandler handler) {
        return handler.protocol;
    }

    static Logger getLogger() {
        return logger;
    }

    static Authenticator callbackOf(AuthenticationHandler handler) {
        return handler.callback;
    }

    static LoginSession loginSessionOf(AuthenticationHandler handler) {
        return handler.getLoginSession();
    }

    static AuthCallback xyzListenerOf(AuthenticationHandler handler) {
        return handler.xyzListener;
    }

    static void runAuthQuery(AuthenticationHandler handler, int connectionId, int version, AuthConfig config, BigInteger sessionPc, AuthContext context) {
        // Runs the query directly on the calling thread; any thread switch is decided earlier in
        // startAuthentication.
        handler.sendAuthQuery(connectionId, version, config, sessionPc, context);
    }
}
