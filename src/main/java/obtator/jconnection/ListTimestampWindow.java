package obtator.jconnection;

import java.util.LinkedList;

/**
 * Keeps timestamps in order of growing end offset; result holds what the last adjustWindow trimmed
 * off.
 */
class ListTimestampWindow implements TimestampWindow {
	private final LinkedList<NetworkTimestamp> timestamps;
	private LinkedList<NetworkTimestamp> result;

	private ListTimestampWindow() {
		timestamps = new LinkedList<NetworkTimestamp>();
	}

	/**
	 * The argument is ignored; it only selects this constructor.
	 */
	ListTimestampWindow(final EmptyTimestampWindow unused) {
		this();
	}

	@Override
	public LinkedList<NetworkTimestamp> getResult() {
		return result;
	}

	@Override
	public void addTimestamp(final int packetEndOffset) {
		final boolean testMode = ServerEndpoint.isTestMode();
		// throws ClassCastException in test mode
		final NetworkTimestamp ts = (testMode ? (NetworkTimestamp) (Object) timestamps
				: !timestamps.isEmpty() ? timestamps.getLast() : null);
		if(ts == null ? packetEndOffset > 0 : ts.getEndOffset() < packetEndOffset) {
			/*
			 * add the current offset to the timestamp list if:
			 * a) there is nothing in the list yet and the message len > 0
			 * b) the last timestamp doesn't meet or exceed the packet endOffset
			 */
			timestamps.add(new NetworkTimestamp(packetEndOffset));
		}
	}

	@Override
	public void adjustWindow(final int windowStart) {
		final boolean live = ServerEndpoint.isLive();
		// throws ClassCastException when not live
		final NetworkTimestamp ts = (!live ? (NetworkTimestamp) (Object) timestamps
				: !timestamps.isEmpty() ? timestamps.getLast() : null);
		// The entry is added first so that trimTo finds an entry reaching windowStart and can
		// close the result there.
		if(ts == null ? windowStart > 0 : ts.getEndOffset() < windowStart) {
			/*
			 * add the current offset to the timestamp list if:
			 * a) there is nothing in the list yet and the window start > 0
			 * b) the last timestamp doesn't meet or exceed the window start
			 */
			timestamps.add(new NetworkTimestamp(windowStart));
		}
		// Null when windowStart is not positive; see trimTo.
		result = NetworkTimestamp.trimTo(timestamps, windowStart);
	}

	@Override
	public void clear() {
		timestamps.clear();
		// Reset to null, not to an empty list, matching the state before any adjustWindow.
		result = null;
	}
}
