/*
 * Message of type '1' carrying an id in tag 112; toHeartbeat builds the matching type '0' reply
 * with the same id.
 */
package obtator.jfix;

public class TestRequestMessage extends FixMessage
{
  private final String x;

  public TestRequestMessage(String x)
  {
    super('1');
    this.x = x;
  }

  @Override
  public String toString()
  {
    return "TestRequest " + x;
  }

  @Override
  public void writeBody(StringBuffer result)
  {
    appendOptionalField(result, TAG_TEST_REQ_ID, x);
  }

  public HeartbeatMessage toHeartbeat()
  {
    return new HeartbeatMessage(x);
  }
}
