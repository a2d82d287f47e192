/*
 * Runs a thread that copies bytes from a connection's socket input stream into the connection's
 * MessageBuffer. It pauses while that buffer is full, and it records available-byte counts in a
 * TimestampWindow whose result travels with each appended chunk. The constructor takes both the
 * buffer and the stream from the Connection. The loop ends on end of stream, on interruption or on
 * a read error, and every error other than an interruption disconnects the connection as a broken
 * socket. shutdown(true) closes the stream so that a read blocked in the socket returns, then
 * interrupts the thread.
 */
package obtator.jconnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

import obtator.iserver.AppState;
import obtator.jutils.Logs;
import obtator.jutils.ManagedThread;
import obtator.jutils.StringUtils;

/**
 * The listener process reads data from the socket and writes it to the buffer inbox.
 */
public class ConnectionListener2 extends ManagedThread {

    /**
     * Upper bound on the read array: for example, a reported connection buffer size of 100000
     * gives a 65536-byte array.
     */
    private static final int MAX_BUFFER_SIZE = 65536;
    private static final int POLL_INTERVAL_MS = 500;

    /**
     * Either a ListTimestampWindow owned by this listener or the shared defaultThrottle; it is fed
     * the available count before each read and the bytes read after it.
     */
    private final TimestampWindow throttle;

    private final int port;
    private final Connection connection;
    private final InputStream inputStream;
    private final MessageBuffer buffer;
    /**
     * Set by shutdown before it interrupts, so interrupt() can tell a requested stop from an
     * unexpected one; it is volatile because other threads call shutdown.
     */
    private volatile boolean closed;
    
    public int getPort() {
        return port;
    }
    
    public ConnectionListener2(int port, String userName, Connection connection)
        throws IOException
    {
        this( port, userName, connection, false);
    }
    
    /**
     * The socket must already exist here, because the stream is taken from the connection's
     * transport at construction time.
     */
    public ConnectionListener2(int port, String userName, Connection connection, boolean toList) throws IOException {
        super(userName+"ListenerS"+port);
        this.port = port;
        this.connection = connection;
        buffer = connection.scheduleCheck();
        inputStream = connection.getTransport().getSocket().getInputStream();
        throttle = toList ? new ListTimestampWindow(null): defaultThrottle;
    }
    
    @Override
    public void interrupt() {
        // Every interrupt becomes a full shutdown that also closes the stream; the warning is
        // logged only if shutdown has not run before and the application is not closing.
        if (ServerEndpoint.isLive()) {
            // diagnose causes of interrupt
            if (!closed && !AppState.getInstance().isClosing())
                Logs.logWarning( "Unexpected Interrupted:" + port);
        }
        shutdown(true);
    }
    
    public final void shutdown(boolean andClose) {
        // Does nothing, not even interrupt, when the server endpoint is not live.
        if (!ServerEndpoint.isLive()) return;
        if (andClose) {
            // Interrupting a thread does not end a blocking socket read, so the stream is closed
            // to unblock the read in run; that read then fails with a closed-socket IOException,
            // which handleReadError logs as a close by another thread.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                Logs.logInfo("Could not close input stream:" + e.getMessage());
            }
        }
        // Set before super.interrupt, which goes to the base class and so does not re-enter the
        // overriding interrupt above.
        closed = true;
        super.interrupt();
    }
    
    /**
     * Hook for data to join before reading starts; returning null here skips the join step in run.
     */
    protected MessageBuffer createBuffer() {
        return null;
    }

    @Override
    public void run() {
        int minSize = 0;
        try {
            Logs.logInfo("Starting Listener thread");
            minSize = connection.getBufferSize();
            Logs.logInfo("Initial listener buffer size is " + minSize);
            if (minSize > MAX_BUFFER_SIZE) {
                Logs.logInfo("Capping listener buffer size at " + MAX_BUFFER_SIZE);
                minSize = MAX_BUFFER_SIZE;
            }
            // A size of zero ends the thread at once, with its own termination message instead of
            // the one at the end of run.
            if (minSize == 0) {
                Logs.logInfoMessage("Connection is already closed");
                Logs.logInfoMessage("Terminating Listener thread");
                return;
            }
            MessageBuffer tempBuff = createBuffer();
            // Joined bytes are moved into the inbox before the first socket read, so they stay
            // ahead of new socket data.
            if (!isInterrupted() && tempBuff != null) {
                if (tempBuff.getSize() > 0) {
                    Logs.logInfo("Received transfer-join data:" + tempBuff.getSize());
        
                    // Join the MessageBuffers
                    if (buffer != null) {
                        connection.notifyDataReceived();
                        tempBuff.transferTo(buffer);
                    }
                }
            }
            byte[] buf = new byte[minSize];
            while (!isInterrupted()) {
                // get the size of receiver buffer so that it can limit how much data it reads from the socket
                int maxSize = buffer.getMaxSize();
                int bytesRead = 0;
    
                try {
                    // wait until the buffer has room, then read once
                    while (true) {
                        // clear the closed flag
                        buffer.setClosed(false);
                        // The available count is recorded on every check, including the polls made
                        // while the buffer is full.
                        int avail = inputStream.available();
                        throttle.addTimestamp(avail);
                        // Only read if the buffer has room
                        if (maxSize - buffer.getSize() > 0) {
                            // Reads at most the free room: with maxSize 10000, size 9000 and a
                            // 4096-byte array, at most 1000 bytes are read; the call blocks until
                            // at least one byte arrives or the stream ends.
                            bytesRead = inputStream.read(buf, 0, Math.min(buf.length, maxSize-buffer.getSize()));
                            try {
                                throttle.adjustWindow(bytesRead);
                                // Bytes still waiting in the socket become the buffer's position;
                                // if available() fails, the position falls back to 0 and the read
                                // still counts.
                                buffer.setPosition(inputStream.available());
                            } catch (IOException ex) {
                                buffer.setPosition(0);
                            }
                            break;
                        } else {
                            // While the buffer is full it is marked closed and given the pending
                            // count for the 500 ms sleep, then reopened before the next check.
                            buffer.setPosition(avail);
                            buffer.setClosed(true);
                            Thread.sleep(POLL_INTERVAL_MS);
                            buffer.setClosed(false);
                        }
                    }
                    // A -1 indicates end of stream
                    if (bytesRead < 0){
                        Logs.logInfo("Socket for connection " + connection.getConnectionName() + " was closed by peer");
                        connection.onPeerClosed(port);
                        throttle.clear();
                        break;
                    }
                } catch (InterruptedIOException | InterruptedException ie) {
                    Logs.logInfo("Interrupted");
                    break;
                } catch (SSLException sslex) {
                    // SSLException must be caught before IOException because it is a subclass; a
                    // CertificateException returned by findCause is logged as a verification
                    // problem, and any other SSL error is logged with its exception.
                    CertificateException cex = StringUtils.findCause(sslex, CertificateException.class);
                    if (cex != null) {
                        Logs.logInfo("SSL certificate verification problem: " + cex.getMessage());
                    } else {
                        Logs.logCaught("SSL Error reading from socket " + connection.getConnectionName(), sslex);
                    }
                    final String msg = "recv: " + sslex;
                    connection.disconnect(
                        new DisconnectDetails(port, connection.getSession2(), DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, msg, sslex));
                    break;
                } catch (IOException ioex) {
                    // After handleReadError logs it, an IOException disconnects the connection as
                    // a broken socket, like the other errors.
                    handleReadError(ioex);
                    final String msg = "recv: " + ioex;
                    connection.disconnect(
                            new DisconnectDetails(port, connection.getSession2(), DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, msg, ioex));
                    break;
                } catch (Exception e) {
                    Logs.logError("Error reading from socket " + connection.getConnectionName(), e);
                    final String msg = "recv: " + e;
                    connection.disconnect(
                        new DisconnectDetails(port, connection.getSession2(), DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, msg, e));
                    break;
                }
                // Hand the data read over to the buffer
                if (buffer != null) {
                    connection.notifyDataReceived();
                    // buf is reused on every pass, so only its first bytesRead bytes are passed
                    // on, tagged with the throttle's current result.
                    buffer.appendWithMarkers(buf, bytesRead, throttle.getResult());
                }
            }
        } catch (Exception e) {
            // Interruptions, whether direct or as the immediate cause, are logged as caught;
            // anything else, such as a negative buffer size failing the array allocation, is
            // logged as an error.
            boolean isInterrupt = e instanceof InterruptedException
                    ||  (e.getCause() != null && e.getCause() instanceof InterruptedException);
            final String msg = "Error";
            if (isInterrupt)
                Logs.logCaught(msg, e);
            else
                Logs.logError(msg, e);
        }
        Logs.logInfo("Terminating Listener thread");
    }

    protected void handleReadError(IOException ioex) {
        final String msg;
        // A message equal to "socket closed" (ignoring case), or any message containing "stream
        // closed", is what a read reports after shutdown(true) closed the stream, so it is logged
        // as a normal close.
        if (ioex.getLocalizedMessage() != null 
            &&  (ioex.getLocalizedMessage().equalsIgnoreCase("socket closed")
            ||   ioex.getLocalizedMessage().toLowerCase().contains("stream closed")
            ))
        {
            msg = "Socket or stream for connection " + connection.getConnectionName() + " was closed by another thread";
            Logs.logInfo(msg);
        } else {
            msg = "Error reading from socket " + connection.getConnectionName()
                  + " - " + ioex;
            // During application shutdown a connection reset goes to logInfo and other errors go
            // to logInfoMessage; outside shutdown every such error goes to logInfoMessage.
            if (AppState.getInstance().isClosing()) {
                String lowerMsg = msg.toLowerCase();
                if (    lowerMsg.indexOf("connection reset") != -1) {
                    Logs.logInfo(msg);
                } else {
                    Logs.logInfoMessage(msg);
                }
            } else {
                Logs.logInfoMessage(msg);
            }
        }
    }
    
    /**
     * One EmptyTimestampWindow instance is shared by every listener built without toList.
     */
    private static final TimestampWindow defaultThrottle = new EmptyTimestampWindow();
    

}
