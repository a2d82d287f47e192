/*
 * Message of type '0' whose body carries only tag 112, the test request id, when one is set.
 */
package obtator.jfix;

public class HeartbeatMessage extends FixMessage
{
  private final String x;
  public HeartbeatMessage(String x)
  {
    super('0');
    this.x = x;
  }

  @Override
  public String toString()
  {
    return "HeartBeat " + x;
  }

  @Override
  public void writeBody(StringBuffer result)
  {
    if (null != x)
    {
      appendOptionalField(result, TAG_TEST_REQ_ID, x);
    }
  }
}
