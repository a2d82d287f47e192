package obtator.jconnection;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds socket instance
 */
public class SessionSocket
{
    /**
     * Ids start at 1 and are handed out atomically, so sockets made on different threads never
     * share an id within one process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static final int NO_FLAGS = 0;

    private final int sessionId;
    private final Socket socket;

    /**
     * The constructor
     *
     * @param socket Socket to be used.
     */
    public SessionSocket(final Socket socket)
    {
        this.sessionId = idCounter.getAndIncrement();
        this.socket = socket;
    }

    public int getSessionId() {
        return sessionId;
    }

    public Socket getSocket() {
        return socket;
    }

    public static boolean hasFlag(final int message)
    {
        final int flag = 1;
        // In live mode any positive message counts as carrying the flag. Otherwise only the lowest
        // bit is tested, so message 2 is true in live mode and false elsewhere.
        final int flags = ServerEndpoint.isLive() ? ((message > NO_FLAGS) ? flag : NO_FLAGS) : message;
        return (flags & flag) != 0;
    }

    @Override
    public String toString()
    {
        return "SessionSocket:" + sessionId;
    }
}
