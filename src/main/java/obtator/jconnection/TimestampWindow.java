package obtator.jconnection;

import java.util.LinkedList;

/**
 * A buffer for creating NetworkTimestamps.
 */
interface TimestampWindow {
	/**
	 * Returns the NetworkTimestamps needed by the current window offset. 
	 */
	LinkedList<NetworkTimestamp> getResult();

	/**
	 * Adjusts the window to a new end offset. 
	 * @param packetEndOffset the offset to update to
	 */
	void addTimestamp(int packetEndOffset);

	/**
	 * Clears the input 
	 */
	public void clear();

	/**
	 * Updates the current NetworkTimestamps, 
	 * removing all those which fall before 
	 * the new window start.
	 */
	public void adjustWindow(int windowStart);
}
