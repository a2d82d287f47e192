package obtator.jconnection;

import java.util.LinkedList;

/**
 * A TimestampWindow implementation which does nothing.
 */
final class EmptyTimestampWindow implements TimestampWindow {

	/**
	 * Returns null
	 */
	@Override
	public LinkedList<NetworkTimestamp> getResult() {
		// No result list is ever built here, so callers of getResult must handle null.
		return null;
	}

	/**
	 * Ignores the data
	 */
	@Override
	public void addTimestamp(final int packetEndOffset) {
		// intentionally empty
	}

	/**
	 * Ignores the data
	 */
	@Override
	public void adjustWindow(final int windowStart) {
		// intentionally empty
	}

	/**
	 * Ignores the data
	 */
	@Override
	public void clear() {
		// intentionally empty
	}
}
