/*
 * Base class for session connections that ties a socket listener, an inbox buffer and a dispatcher
 * thread together. startListening creates a fresh MessageBuffer and a ConnectionListener2 for the
 * active session. processInput passes complete NS messages from the read buffer to the current
 * handler while holding the buffer's lock. detachListener and stopDispatching compare the caller's
 * session id with the running listener or dispatcher, so a request left over from before a
 * reconnect is ignored. A non-graceful detach keeps the old listener and queue until
 * resetTransferable clears them.
 */
package obtator.jconnection;

import java.io.IOException;

import obtator.iserver.IServerLocator;
import obtator.jauthentication.ActionTarget;
import obtator.jauthentication.AuthParameters;
import obtator.jauthentication.AuthenticationHandler;
import obtator.jauthentication.NsMessage;
import obtator.jauthentication.NsMessageHandler;
import obtator.jauthentication.NsMessageProcessor;
import obtator.jauthentication.crypt.CipherStatus;
import obtator.jauthentication.crypt.StringCipher;
import obtator.jclient.login.LoginContext;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public abstract class Connection extends BaseConnection {
   /**
    * Capacity of each inbox; startListening uses the same 131072 literal.
    */
   private static final int DATA_BUFFER_SIZE = 131072;
   /**
    * Longest wait for the dispatcher to end; stopDispatching joins with the same 5000 value.
    */
   private static final int JOIN_TIMEOUT_MS = 5000;
   private ConnectionListener2 listener;
   private MessageBuffer socketData;
   protected Dispatcher dispatcher;
   private volatile boolean running;
   /**
    * Saved by a non-graceful detach outside test mode, exposed through the protected getters, and
    * cleared by resetTransferable.
    */
   private ConnectionListener2 previousListener;
   private MessageBuffer previousQueue;
   private StringCipher cipherIn;
   private StringCipher cipherOut;
   /**
    * -1 means unset; when live, the getters negotiate a value on first read.
    */
   private int minMsgVersion = -1;
   private int maxMsgVersion = -1;
   private int sessionId = -1;
   private volatile CipherStatus cipherStatus;
   /**
    * Set only by the sharing constructor; when it is null, processInput reads socketData.
    */
   private MessageBuffer readBuffer;
   private volatile NsMessageHandler messageHandler;
   /**
    * One processor per connection, used by processInput only while it holds the read buffer's
    * lock.
    */
   private final NsMessageProcessor codec = new NsMessageProcessor(false);

   public MessageBuffer getSocketData() {
      return this.socketData;
   }

   public Dispatcher getDispatcher() {
      return this.dispatcher;
   }

   public boolean isRunning() {
      return this.running;
   }

   /**
    * Passed to each listener that createListener builds.
    */
   protected boolean isListenerEnabled() {
      return false;
   }

   public synchronized StringCipher getCipherIn() {
      return this.cipherIn;
   }

   public synchronized StringCipher getCipherOut() {
      return this.cipherOut;
   }

   public int getSessionId() {
      return this.sessionId;
   }

   public final CipherStatus getCipherStatus() {
      return this.cipherStatus;
   }

   public AuthenticationHandler.AuthenticationType getAuthenticationType() {
      return AuthenticationHandler.AuthenticationType.NOT_APPLICABLE;
   }

   protected ConnectionListener2 getPreviousListener() {
      return this.previousListener;
   }

   protected MessageBuffer getPreviousQueue() {
      return this.previousQueue;
   }

   public void markRunning() {
      this.running = true;
   }

   public synchronized void setCipherIn(StringCipher cipher) {
      this.cipherIn = cipher;
   }

   public synchronized void setCipherOut(StringCipher cipher) {
      this.cipherOut = cipher;
   }

   public void setMinMsgVersion(int minMsgVersion) {
      this.minMsgVersion = minMsgVersion;
   }

   public void setMaxMsgVersion(int maxMsgVersion, AuthParameters authParams) {
      this.maxMsgVersion = maxMsgVersion;
   }

   public void setSessionId(int sessionId) {
      this.sessionId = sessionId;
   }

   public void setCipherStatus(CipherStatus cipherStatus) {
      this.cipherStatus = cipherStatus;
   }

   @Override
   public abstract void sendMessage(int id, LoginContext loginContext) throws IOException;

   public Connection(ServerEndpoint endpoint) {
      super(endpoint);
      // Every constructor starts the cipher status at UNKNOWN.
      this.cipherStatus = CipherStatus.UNKNOWN;
   }

   public Connection(SessionSocket socket, LoginContext logonContext) throws IOException {
      super(socket, logonContext);
      this.cipherStatus = CipherStatus.UNKNOWN;
   }

   public Connection(SessionSocket socket) throws IOException {
      super(socket);
      this.cipherStatus = CipherStatus.UNKNOWN;
   }

   /**
    * Shares the transport and read buffer of another connection; buffer is the inbox this one
    * listens on.
    */
   public Connection(SessionSocket transport, String name, MessageBuffer buffer, MessageBuffer readBuffer) {
      super(transport, name);
      this.socketData = buffer;
      this.readBuffer = readBuffer;
      this.cipherStatus = CipherStatus.UNKNOWN;
   }

   /**
    * The inbox the listener appends to.
    */
   public MessageBuffer scheduleCheck() {
      return this.socketData;
   }

   /**
    * The bytes processInput reads messages from: the inbox unless another buffer was shared.
    */
   public MessageBuffer getReadBuffer() {
      return this.readBuffer != null ? this.readBuffer : this.socketData;
   }

   /**
    * Sets the handler that receives the messages read from now on.
    */
   public void handleMessage(NsMessageHandler handler) {
      this.messageHandler = handler;
   }

   /**
    * Hands at most one complete NS message of the read buffer to the handler and consumes it;
    * an incomplete one waits for more data.
    */
   public void processInput() {
      // The volatile handler is read once, so one call uses a single handler even if handleMessage
      // replaces it in the meantime.
      final NsMessageHandler handler = this.messageHandler;
      final MessageBuffer input = getReadBuffer();
      if (handler == null || input == null) {
         return;
      }
      synchronized (input) {
         // The header must be present before readLength can report the full message size. Example:
         // with a size of 120 and 80 bytes buffered, the call waits. At 150 bytes it handles and
         // consumes the first 120 and leaves 30 for the next call.
         if (input.getSize() >= ActionTarget.HEADER_LENGTH) {
            final byte[] data = input.getData();
            final int size = this.codec.readLength(data);
            if (input.getSize() >= size) {
               this.codec.processNSMessage(data, size, false, handler);
               input.consume(size);
            }
         }
      }
   }

   @Override
   public synchronized void handleMessage(DisconnectDetails details) {
      boolean trace = ServerEndpoint.isTestMode();
      // Outside test mode, a non-silent disconnect detaches gracefully. A silent one detaches
      // non-gracefully, so the listener and queue are kept as previous state.
      this.stopDispatching(details.getSessionId(), false);
      this.detachListener(details.getSessionId(), trace ? details.isSilent() : !details.isSilent());
   }

   public final synchronized void startListening(int sessionId, String endpoint) throws IOException {
      boolean testEnabled = ServerEndpoint.isTestMode();
      // Outside test mode, an attached listener makes this a no-op. A new listener starts only
      // when the socket is connected and the caller's id is the active session; in test mode
      // nothing starts.
      if (!testEnabled && this.listener != null) {
         return;
      }

      int activeSessionId = this.getActiveSessionId();
      if (!testEnabled && this.isConnected() && activeSessionId == sessionId) {
         // Each start gets a new inbox, so bytes from an earlier listener are not read again here.
         this.socketData = new MessageBuffer("Socket data", 131072);
         this.listener = this.createListener(activeSessionId, endpoint);
         this.listener.start();
      } else {
         if (testEnabled) {
            return;
         }

         Logs.logInfo("Start listening aborted socket status:" + this.isConnected() + " sessionID:" + activeSessionId + "  vs " + sessionId + "(arg)");
      }

   }

   /**
    * Called with the connection's lock held, from startListening.
    */
   protected ConnectionListener2 createListener(int sessionId, String endpoint) throws IOException {
      return new ConnectionListener2(sessionId, endpoint, this, this.isListenerEnabled());
   }

   public final synchronized void stopListening(int sessionId) {
      this.detachListener(sessionId, true);
   }

   public final synchronized ConnectionListener2 detachListener(int sessionId, boolean graceful) {
      boolean trace = ServerEndpoint.isTestMode();
      if (this.listener == null) {
         return null;
      } else if (!trace && sessionId == 0 || sessionId == this.listener.getPort()) {
         ConnectionListener2 result = this.listener;
         this.listener.shutdown(graceful);
         // In test mode the listener and inbox fields are left set after shutdown.
         if (!trace) {
            if (!graceful) {
               this.previousListener = this.listener;
               this.previousQueue = this.socketData;
            }

            this.listener = null;
            this.socketData = null;
         }

         return result;
      } else {
         Logs.logInfoMessage("Cannot stopListening, reconnect occurred. Aborted:" + sessionId);
         return null;
      }
   }

   public void resetTransferable() {
      boolean trace = ServerEndpoint.isTestMode();
      // Outside test mode nothing is cleared while a listener is attached. In test mode only the
      // saved queue is cleared, and the warning is logged on every call.
      if (!trace) {
         if (this.listener != null) {
            Logs.logWarning("Attempt to reset transferrable when connection active");
            return;
         }

         this.previousListener = null;
      }

      this.previousQueue = null;
      if (trace) {
         Logs.logWarning("Attempt to reset transferrable when connection active");
      }

   }

   public synchronized void startDispatcher(Dispatcher instance) {
      // Id 0 matches any current dispatcher, and the join gives it up to 5000 ms to end before the
      // new one starts.
      this.stopDispatching(0, true);
      this.dispatcher = instance;
      this.dispatcher.start();
   }

   public synchronized boolean stopDispatching(int sessionId, boolean join) {
      boolean trace = ServerEndpoint.isLive();
      if (this.dispatcher == null) {
         return false;
      }

      if (!trace) {
         return (sessionId & 1) != 0;
      }

      // A non-zero id must equal the dispatcher's session id; otherwise it counts as a reconnect
      // and that dispatcher keeps running.
      if (sessionId != 0 && sessionId != this.dispatcher.getSessionId()) {
         Logs.logInfoMessage("Cannot stopDispatching, reconnect occurred. Aborted:" + sessionId);
         return false;
      }

      this.dispatcher.interrupt();
      // Joining is skipped when the dispatcher stops itself, because a thread joining itself would
      // only wait out the timeout.
      if (join && Thread.currentThread() != this.dispatcher) {
         this.dispatcher.join(5000);
         if (this.dispatcher.isAlive()) {
            Logs.logInfoMessage("Dispatcher stack trace:");
            Logs.logInfoMessage(StringUtils.stackTraceToString(this.dispatcher.getStackTrace()));
            Logs.logWarning("Error: dispatcher " + this.dispatcher.getName() + " would not die");
         }
      }

      // The reference is cleared even if the thread outlived the join, so a stuck dispatcher is
      // logged but not retried.
      this.dispatcher = null;
      return true;
   }

   public void disconnect(int code) {
      // Any code passed here is reported with DISCONNECT_ON_BROKEN_SOCKET as the reason.
      this.disconnect(code, DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);
   }

   @Override
   protected void onShutdown() {
   }

   public void markStopped() {
      this.running = false;
   }

   public int getMinMsgVersion() {
      boolean trace = ServerEndpoint.isLive();
      // When live, an unset minimum is negotiated once from the server's secure flag and cached;
      // when not live, -1 can be returned.
      if (trace && this.minMsgVersion == -1) {
         Logs.logWarning("ConnectionWithListener.m_minNSMsgVersion not set yet");
         this.minMsgVersion = NsMessage.negotiateVersion(IServerLocator.getIServer().isSecure(), null, null);
      }

      return this.minMsgVersion;
   }

   public int getMaxMsgVersion() {
      boolean trace = ServerEndpoint.isLive();
      // When live, an unset maximum falls back to NsMessage.minimumVersion(null) and is cached;
      // when not live, -1 can be returned.
      if (trace && this.maxMsgVersion == -1) {
         Logs.logWarning("ConnectionWithListener.m_maxNSMsgVersion not set yet");
         this.maxMsgVersion = NsMessage.minimumVersion(null);
      }

      return this.maxMsgVersion;
   }
}
