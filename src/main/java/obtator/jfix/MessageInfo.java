/*
 * Pairs a text with an integer code describing a message.
 */
package obtator.jfix;

public interface MessageInfo
{
	public String getText();
	public int getCode();
}
