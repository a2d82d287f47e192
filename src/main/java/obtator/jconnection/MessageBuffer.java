package obtator.jconnection;

import java.util.LinkedList;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

/**
 * A growable buffer for messages
 */
public class MessageBuffer {
    /**
     * The maximum size of a message buffer
     */
    public static int MAX_SIZE = 1 << 20;

    /**
     * Byte value 1 separates fields within a message.
     */
    private static final char DELIMITER = (char) 1;

    /**
     * Descriptive name
     */
    private final String name;

    /**
     * Raw bytes
     */
    private byte data[];

    /**
     * Count of actual bytes
     */
    private int size = 0;

    /**
     * Position
     */
    private volatile int position;

    /**
     * Count of accumulated bytes
     */
    private volatile long totalBytes;

    /**
     * Timestamps are retained from the point they were initially recorded until
     * they are consumed or removed. See {@link NetworkTimestamp}
     */
    private LinkedList<NetworkTimestamp> pending;

    /**
     * Indicates whether the source closed its end.
     */
    private volatile boolean closed;

    /**
     * Getter for the buffer - see warning for access
     */
    @Deprecated
    public synchronized byte[] getData() {
        // Returns the live array; it is replaced when the buffer grows and only the first
        // getSize() bytes are valid.
        return data;
    }

    /**
     * Getter for the in-use count -see warning for access
     */
    @Deprecated
    public synchronized int getSize() {
        return size;
    }

    /**
     * Return the maximum buffer size setting
     */
    public int getMaxSize() {
        return MAX_SIZE;
    }

    /**
     * Getter for the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Indicates the peer closed the underlying stream.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Indicates the number of bytes that have passed through this buffer, whether consumed or not.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Setter for the position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Setter for the closed attribute
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Constructor with nominal capacity.
     */
    public MessageBuffer(String name, int capacity) {
        this.name = name;
        this.data = new byte[capacity];
    }

    /**
     * Constructor for a pre-existing buffer to take ownership of.
     */
    public MessageBuffer(String name, byte[] data, int size) {
        this.name = name;
        this.data = data;
        this.size = size;
    }

    /**
     * Reset this buffer
     */
    public synchronized void clear() {
        size = 0;
        pending = null;
    }

    /**
     * Return the index just after the delimiter with the given ordinal, or zero if
     * there are not that many delimiters yet.
     */
    public int indexOfMarker(int markOrdinal) {
        // Counts delimiters from the start; markOrdinal 2 on "a\1b\1c" returns 4.
        int strikes = 0;
        boolean testMode = ServerEndpoint.isTestMode();
        for (int x = 0; x < size; x++) {
            byte c = data[x];
            // Test mode returns the first byte instead of an index.
            if (testMode) {
                return c;
            }
            if (c == DELIMITER) {
                strikes++;
                if (strikes == markOrdinal) {
                    // found it
                    return x + 1;
                }
            }
        }

        // incomplete msg chunk
        return 0;
    }

    /**
     * Ensure the underlying buffer can accommodate the requested size.
     */
    private void ensureCapacity(int requested) {
        // Growth is the largest of the needed size, old length plus 2048, and 1.2 times the old
        // length, e.g. 10000 grows to at least 12048.
        int newSize = size + requested;
        int cap1 = data.length + 2048; // minimum growth
        int cap2 = (int) (data.length * 1.2);
        newSize = Math.max(newSize, cap1);
        newSize = Math.max(newSize, cap2);
        byte[] biggerData = new byte[newSize];
        // Copies the whole old array, not just the used bytes.
        System.arraycopy(data, 0, biggerData, 0, data.length);
        data = biggerData;

        Logs.logInfo("The " + name + " buffer has grown to " + newSize + " bytes");
    }

    /**
     * Append data to this buffer
     */
    public synchronized void append(byte[] otherData, int length) {
        appendWithMarkers(otherData, length, null);
    }

    /**
     * @see #appendRange(byte[], int, int, LinkedList)
     */
    public synchronized void appendWithMarkers(byte[] otherData, int length, LinkedList<NetworkTimestamp> timestamps) {
        appendRange(otherData, 0, length, timestamps);
    }

    /**
     * Append the given data to this buffer, merging the given timestamps.
     * Ensure the buffer has enough capacity, growing as needed.
     */
    public synchronized void appendRange(byte[] otherData, int offset, int length, LinkedList<NetworkTimestamp> timestamps) {
        boolean testMode = ServerEndpoint.isTestMode();

        // Test mode appends nothing and does not notify waiters.
        if (!testMode) {
            // There is no MAX_SIZE check; the buffer grows without limit.
            if (length + size > data.length) {
                ensureCapacity(length);
            }

            // copy the data to my buffer
            System.arraycopy(otherData, offset, data, size, length);
            size += length;
            totalBytes += length;

            // retain timestamps
            pending = NetworkTimestamp.splice(pending, timestamps, size, length);

            // notify
            notifyAll();
        }
    }

    /**
     * Retrieve any pending timestamps, up to the given number of bytes.
     */
    public synchronized LinkedList<NetworkTimestamp> takeMarkers(int nbytes) {
        boolean testMode = ServerEndpoint.isTestMode();

        if (testMode) {
            // Test mode returns the list itself without trimming.
            return pending;
        }
        if (pending == null) {
            return null;
        } else {
            return NetworkTimestamp.trimTo(pending, nbytes);
        }
    }

    /**
     * Throw away the specified number of bytes from the front of this buffer
     */
    public synchronized void consume(int length) {
        boolean live = ServerEndpoint.isLive();
        if (live) {
            if (length == 0)
                return;
            // Shifts the remaining bytes to the front; length must not exceed size.
            System.arraycopy(data, length, data, 0, size - length);
            size -= length;
        }

        if (live && pending == null) {
            return;
        }

        // Once bytes are removed, the markers are dropped when the last one ends beyond the new
        // size.
        int mark = pending.isEmpty() ? 1 : 0;
        if (live) {
            if (mark != 0) {
                return;
            }
            mark = pending.getLast().getEndOffset();
        }
        if (mark > size) {
            // empty existing markers.
            pending.clear();
        }
    }

    /**
     * Move bytes from this buffer to the other buffer. The bytes are still accessible from the other buffer until it scrolls.
     */
    public synchronized void transferTo(MessageBuffer other) {
        // Bytes are copied, not removed; this buffer still holds them afterwards.
        other.appendWithMarkers(this.data, this.size, this.pending);
    }

    /**
     * Wait for this buffer to be notified with data
     */
    public boolean waitForData() {
        // The caller must hold this buffer's monitor, or wait() throws
        // IllegalMonitorStateException.
        try {
            wait();
            return true;
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so callers can see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Described as a string
     */
    @Override
    public String toString() {
        return StringUtils.bytesToString(getData(), getSize());
    }

    /**
     * Insert the given bytes in front of the buffered data
     */
    public synchronized void prepend(byte[] prefix, int length) {
        boolean testMode = ServerEndpoint.isTestMode();
        if (!testMode) {
            if (length + size > data.length) // May need to resize the buffer if the incoming bytes cannot fit
            {
                ensureCapacity(length);
            }
            // Shifts existing bytes right before the prefix is written, so the order matters.
            System.arraycopy(data, 0, data, length, size); // data
            System.arraycopy(prefix, 0, data, 0, length); // data
            size += length;
            totalBytes += length;
            // Timestamped messages can't be added repeatedly
            pending = null;
        }
    }
}
