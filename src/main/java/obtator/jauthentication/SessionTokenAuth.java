/*
 * Implements the session-token authentication exchange, carrying a token, a digest, a status, and
 * optional key or payload bytes. When a user name is present and a challenge of type 2 arrives,
 * dispatch hashes the challenge token together with the proxy's session token and replies with a
 * type-3 message holding the hex digest and the session salt as its key. A result message updates
 * AuthenticationHandler's permanent-token flag, and on failure it clears the proxy's session
 * token. sendSessionToken builds the same type-3 reply from a digest and salt that the caller
 * computes.
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class SessionTokenAuth extends ProtocolMessage
{
  public static final int TYPE_SESSION_TOKEN      = 772;
  public static final int TYPE_SESSION_TOKEN_KEY  = 781;
  public static final String FAILED_READ_ONLY_MESSAGE = "Failed read-only authentication";

  private String token;
  private String digest;
  private String status2;
  private byte[] payload;
  private byte[] key;

  public byte[] getPayload() {
    return payload;
  }

  public String getToken() {
    return this.token;
  }
  
  public boolean hasStatus() {
	  return StringUtils.isNotEmpty(status2);
  }

  public String getFailureReason() {
	  // Returns null for PASSED; otherwise returns the raw status, which may itself be null.
	  return "PASSED".equals(status2) ? null : status2;
  }

  public boolean isReadOnly() {
	  String userName = BaseMessage.getUserName();
	  int type = getType();
	  // With a user name, only type 3 counts as read-only; without one, any odd type does (1, 3, 5
	  // and so on).
	  return userName != null ? type == 3 : (type & 1) != 0;
  }

  public void setDigest(String digest) {
	  this.digest = digest;
  }
  
  public void setKey(byte[] key) {
	  this.key = key;
  }

  public SessionTokenAuth() {
  }

  public SessionTokenAuth(int type) 
  {
    super(false);

    initType(type);
  }

  @Override
  public int getFormat() 
  {
    // Depends only on whether a key is set, so setKey(null) switches the format back to 772.
    return (key != null) ? TYPE_SESSION_TOKEN_KEY : TYPE_SESSION_TOKEN;
  }

  @Override
  public void reset() 
  {
    super.reset();

    initType(0);

    this.token = null;
    this.digest = null;
    this.status2 = null;
    this.payload = null;
    this.key = null;
  }

  @Override
  public String toString() 
  {
    return super.toString();
  }

  @Override
  protected void readBody(ByteArrayInputStream ins) throws Exception 
  {
    String userName = BaseMessage.getUserName();
    this.token = readString(ins);
    this.digest = readString(ins);
    this.status2 = readString(ins);

    // The payload is read when there is no user name, or when the inherited status field equals
    // TYPE_SESSION_TOKEN_KEY.
    if (userName == null || this.status == TYPE_SESSION_TOKEN_KEY)
      payload = readBytes(ins);
  }

  @Override
  protected void writeBody(ByteArrayOutputStream outs) throws Exception 
  {
    writeString(outs, this.token);
    String userName = BaseMessage.getUserName();
    writeString(outs, this.digest);
	
    // With a user name, the status is written and key bytes follow only when a key is set; without
    // a user name, the status is skipped and the key is always written.
    if (userName != null)
    {
      writeString(outs, this.status2);
      if (getFormat() != TYPE_SESSION_TOKEN_KEY)
        return;
    }
    writeBytes(outs, this.key);
  }

  @Override
  public void dispatch(int ID, AuthenticationProtocol proxy, AuthCallback callback, AuthListener3 authListener, AuthListener2 passwordListener) 
    throws Exception
  {
	  String userName = BaseMessage.getUserName();
	  SessionTokenAuth reply = null;
	  int type = getType();
	  
	  if (userName != null && type == 2)
    {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      // The token is parsed as hex; toByteArray adds a sign byte for values like ff ([0x00,
      // 0xff]), and the result is passed through ByteUtils.stripLeadingZeros before hashing.
      digest.update(ByteUtils.stripLeadingZeros(new BigInteger(this.token, 16).toByteArray()));
      Logs.logInfo("Session Token authentication: using session token");
      digest.update(ByteUtils.stripLeadingZeros(proxy.getSessionToken().getValue().toByteArray()));
      // Signum 1 makes the SHA-1 value positive; toString(16) drops leading zero digits, so a
      // digest whose first byte is 0x0a yields a hex string with fewer than 40 characters.
      BigInteger bi = new BigInteger(1, digest.digest());
      reply = new SessionTokenAuth(3);
      reply.setDigest(bi.toString(16));
      reply.setKey(proxy.getSessionSalt());
    }
    else if (userName != null ? type == 4 : type == 2)
    {
        Logs.logInfo("Received Result");
        boolean passed = "PASSED".equals(this.status2);
        if (userName == null) {
        	if (passed)
        		callback.onFailure(ID, FAILED_READ_ONLY_MESSAGE);
        	proxy.setSessionToken((AuthListener) null);
        	Logs.logWarning("Received unknown msg id " + type);
        } else if (passed) {
        	// A pass disallows permanent tokens and any failure allows them.
        	AuthenticationHandler.setPermTokenAllowed(false);
        	Logs.logInfo("Passed session token authentication.");
        } else {
        	AuthenticationHandler.setPermTokenAllowed(true);
        	if ("FAILED".equals(this.status2))
        		Logs.logInfo("Failed session token authentication.");

	        // In a permanent soft-token mode a failure is reported to the callback; in every
	        // failure the proxy's session token is cleared.
	        if (TokenType.isPermanent(proxy.getSoftTokenMode()))
	        	callback.onFailure(ID, FAILED_READ_ONLY_MESSAGE);
	        proxy.setSessionToken((AuthListener) null);
        }
    }
    else
    {
      Logs.logWarning("Received unknown msg id " + type);
    }

    // reply is non-null only after the challenge branch.
    callback.sendMessage(ID, reply);
  }	
  
  /**
   * Sends the same type-3 reply as the challenge branch, but uses a digest and salt supplied by
   * the caller instead of computing them.
   */
  public static void sendSessionToken(int requestId, String webSessionId, BigInteger digest, byte[] saltBytes, AuthCallback callback) {
    SessionTokenAuth reply = new SessionTokenAuth(3);
    reply.setDigest(digest.toString(16));
    reply.setKey(saltBytes);
	
	callback.sendMessage(requestId, reply);
  }
}
