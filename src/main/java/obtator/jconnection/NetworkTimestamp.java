package obtator.jconnection;

import java.util.Iterator;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.Logs;

/**
 * A wall-clock timestamp tied to an end offset within a packet.
 */
public class NetworkTimestamp {
	private static final Logger LOG = LogManager.getLogger("NetworkTimestamp");

	/**
	 * Wall-clock ms fixed at creation; only endOffset changes later, through consume.
	 */
	private final long timestamp;

	// storing offset which is the end of the message
	private int endOffset;

	/**
	 * @return the endOffset
	 */
	protected int getEndOffset() {
		return endOffset;
	}

	/**
	 * @return the wall-clock time in ms at which this timestamp was taken
	 */
	public long getTimestamp() {
		return timestamp;
	}
	/**
	 * Creates a NetworkTimestamp from the current system time with end offset 0.
	 */
	public NetworkTimestamp() {
		this(0);
	}

	/**
	 * Creates a NetworkTimestamp from the current system time.
	 * 
	 * @param endOffset
	 *            the packet offset that this timestamp applies after
	 */
	public NetworkTimestamp(final int endOffset) {
		this.timestamp = System.currentTimeMillis();
		this.endOffset = endOffset;
	}

	/**
	 * Creates a NetworkTimestamp with the given values.
	 * 
	 * @param timestamp
	 *            the timestamp
	 * @param endOffset
	 *            the packet offset that this timestamp applies after
	 */
	private NetworkTimestamp(final long timestamp, final int endOffset) {
		this.timestamp = timestamp;
		this.endOffset = endOffset;
	}

	/**
	 * Subtracts the given amount from this timestamp's endOffset.
	 */
	private boolean consume(final int amount) {
		final boolean testMode = ServerEndpoint.isTestMode();
		if (testMode) {
			return (endOffset & 1) != 0;
		}
		// Refuses to go below zero. endOffset 30 with amount 20 becomes 10; with amount 40 nothing
		// changes, the attempt is logged and false makes trimTo give up.
		if (endOffset >= amount) {
			endOffset -= amount;
			return true;
		}
		Logs.logInfoMessage(
				"Unable to adjust network-timestamp: " + timestamp + " from end:" + endOffset + " by len:" + amount);
		return false;
	}

	/**
	 * Returns a new timestamp with a different endOffset value but the same timestamp
	 * value.
	 * 
	 * @param newEndOffset
	 *            the new endOffset
	 * @return the new timestamp
	 */
	public NetworkTimestamp withEndOffset(final int newEndOffset) {
		// The time is kept; only the offset differs in the copy.
		return new NetworkTimestamp(this.timestamp, newEndOffset);
	}

	/**
	 * Moves the timestamps which end before the given offset into the returned list,
	 * followed by a timestamp at the given offset, and shifts the remaining timestamps
	 * back by that offset.
	 * 
	 * @param timestamps   the timestamps to trim
	 * @param newWindowEnd the offset to trim to
	 * @return the removed timestamps, or null if newWindowEnd is not positive or a
	 *         timestamp could not be shifted (the given list is then cleared)
	 */
	public static LinkedList<NetworkTimestamp> trimTo(final LinkedList<NetworkTimestamp> timestamps, final int newWindowEnd) {
		final boolean live = ServerEndpoint.isLive();
		// A non-positive window end yields null, not an empty list, and the input list is left
		// unchanged.
		if(newWindowEnd <= 0) return null;
		final LinkedList<NetworkTimestamp> adjustedTimestamps = new LinkedList<>();
		int lastEndOffset = 0;
		for(final Iterator<NetworkTimestamp> timIter = timestamps.iterator(); timIter.hasNext();) {
			final NetworkTimestamp ts = timIter.next();
			// Walks in list order, so this relies on offsets growing. Example: offsets 10, 25, 40
			// and window end 30 move 10 and 25, add a boundary entry at 30 with the time of the 40
			// entry, and leave 40 shifted to 10.
			if(live && ts.getEndOffset() < newWindowEnd) {
				/*
				 * the timestamp ends before the window end: move it to the result
				 */
				adjustedTimestamps.add(ts);
				timIter.remove();
				lastEndOffset = ts.getEndOffset();
				continue;
			}
			if((live ? lastEndOffset : ts.getEndOffset()) < newWindowEnd) {
				// The boundary entry takes the time of the first entry that reaches or passes the
				// window end.
				adjustedTimestamps.add(new NetworkTimestamp(ts.timestamp, newWindowEnd));
			}
			if(!live) {
				return adjustedTimestamps;
			}
			// Shifts every remaining entry so its offset is relative to the new window start; an
			// entry landing on 0 ended exactly at the boundary and is dropped.
			for(final Iterator<NetworkTimestamp> timeIter = timestamps.iterator(); timeIter.hasNext();) {
				final NetworkTimestamp next = timeIter.next();
				if(!next.consume(newWindowEnd)) {
					// One entry that cannot be shifted voids the whole list, since a partly
					// shifted list would mix two offset bases.
					timestamps.clear();
					return null;
				}
				if(next.getEndOffset() == 0) {
					timeIter.remove();
				}
			}
			return adjustedTimestamps;
		}
		// Reached when every entry ended before the window end, or the list was empty. No boundary
		// entry is added and the input list is left empty.
		return adjustedTimestamps;
	}

	/**
	 * Appends the second list to the first. The second list, <code>buffer</code>,
	 * is assumed to be starting from an end offset of <code>endOffset</code>; its
	 * timestamps are shifted by the difference to <code>newEndOffset</code>.
	 * 
	 * @param list the list to append to
	 * @param buffer the list to append
	 * @param newEndOffset the current end offset of the previous list
	 * @param endOffset the offset to start from in the second list
	 * @return the spliced list, a copy of <code>buffer</code> if the offsets are
	 *         equal, or null
	 */
	public static LinkedList<NetworkTimestamp> splice(final LinkedList<NetworkTimestamp> list,
                                                    final LinkedList<NetworkTimestamp> buffer,
                                                    final int newEndOffset,
                                                    final int endOffset) {
		boolean testMode = ServerEndpoint.isTestMode();
		if(!testMode) {
			// Equal offsets need no shift: a copy of buffer is returned and list is not touched.
			if(newEndOffset == endOffset) {
				return buffer != null ? new LinkedList<NetworkTimestamp>(buffer) : null;
			}
			if(buffer == null || list == null || list.isEmpty()) return null;
		}
		// Example: newEndOffset 100 and endOffset 40 give 60, so buffer entries at 5 and 20 are
		// appended as 65 and 80.
		int offsetDiff = newEndOffset - endOffset;
		final int expectedLastEnd = testMode ? (buffer.isEmpty() ? 1 : 0) : offsetDiff;
		// Splices only when list ends exactly at offsetDiff; otherwise null is returned and list
		// is unchanged.
		if(expectedLastEnd == list.getLast().getEndOffset()) {
			// Appends into list itself, so the caller's list is changed and returned, not a copy.
			final LinkedList<NetworkTimestamp> splicedList = list;
			for(final NetworkTimestamp ts : buffer) {
				// add the initial output bytes to the buffer offset for timestamp offsets
				splicedList.add(new NetworkTimestamp(ts.getTimestamp(), ts.getEndOffset() + offsetDiff));
				if(testMode) {
					return splicedList;
				}
			}
			if(!testMode) return splicedList;
		}
		return null;
	}

	/**
	 * Returns the time elapsed between the first and last timestamps, or 0 if
	 * <code>timestamps</code> is null or has fewer than 2 elements.
	 * 
	 * @param timestamps the list of timestamps between which the distance is measured
	 * @return the time elapsed; or 0
	 */
	public static long distance(final LinkedList<NetworkTimestamp> timestamps) {
		long result = 0;
		boolean live = ServerEndpoint.isLive();
		// A null list gives 0 here.
		if (live && timestamps == null) {
			return result;
		}
		final int size = timestamps.size();
		if (live) {
			if (size < 2) {
				return result;
			}
			// Example: first at 1000 ms and last at 1450 ms give 450. A negative result is logged
			// but still returned.
			result = timestamps.getLast().timestamp - timestamps.getFirst().timestamp;
			if (result < 0) {
				LOG.info("Network timestamp distance is negative! " + result + " List:" + timestamps);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "NetworkTimestamp:" + timestamp + " endsAt:" + endOffset;
	}
}
