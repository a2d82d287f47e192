/*
 * Contract for encoding a message with a sequence number, type and timestamp into a string.
 */
package obtator.jfix;

public interface FixEncoder
{
	public boolean isEnabled();
	public boolean isMsgType(char desired);
	public String encode(int msgNum, char msgType, String timeStamp);
	public String encodeNull(int msgSeqNum);
	public void reset();
}
