/*
 * Models a security-code challenge message whose body carries a session id, a security code and a
 * result string, followed by optional fields. Whether those extra fields appear depends on the
 * message type, the version, and whether BaseMessage.getUserName() returns null. readBody and
 * writeBody keep the same field order so that each can parse the other's output, and writeBody
 * takes its version from getVersion. dispatch handles a received message: for a challenge it
 * notifies the listener and queues an AuthTask on the Swing event thread, and for a result it
 * reports failures through the callback. Every path through dispatch ends by passing reply, which
 * is null here, to callback.sendMessage.
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

import obtator.jutils.Logs;

public class SecurityCodeChallenge extends ProtocolMessage
{
  private final static int MESSAGE_TYPE_PREFIX_LENGTH = 6;

  public static final int TYPE_SECURITY_CODE_CHALLENGE = 775;
  
  private String sessionId;
  private String securityCode;
  private String result;
  private String identifier;
  private boolean dsaViaSms;
  private String message = null;

  public void setSecurityCode(String securityCode) {
	  this.securityCode = securityCode;
  }

  public void setMessage(String message) {
	  this.message = message;
  }

  public SecurityCodeChallenge() 
  {
  }

  /**
   * The message is set after the type, so with a user name present a type-1 challenge reports
   * version 8 or higher from getVersion and writes the message.
   */
  public SecurityCodeChallenge(int type, String msg) {
	  this(type);
	  message = msg;
  }

  public SecurityCodeChallenge(int type) 
  {
    super(false);

    initType(type);
  }

  @Override
  public int getFormat() 
  {
    return TYPE_SECURITY_CODE_CHALLENGE;
  }

  @Override
  public void reset() 
  {
    super.reset();

    initType(0);

    this.sessionId = null;
    this.securityCode = null;
    this.result = null;
  }

  @Override
  public String toString() 
  {
    return super.toString();
  }

  @Override
  protected void readBody(ByteArrayInputStream ins) throws Exception 
  {
    // These three strings are read first in every case, in the same order that writeBody writes
    // them.
    this.sessionId = readString(ins);
    this.securityCode = readString(ins);
    this.result = readString(ins);
    String userName = BaseMessage.getUserName();
    int type = getType();
    int rawVersion = getRawVersion();
    
    // Without a user name, only type 2 or higher carries a trailing message; a type-1 body ends
    // after the result.
    if (userName == null) {
    	if (type >= 2)
    		message = readString(ins);
    	return;
    }

    // With a user name, type 2 adds an identifier from raw version 5 and a dsaViaSms int flag from
    // version 6, so a raw version of 4 reads neither field; type 1 adds the message from version
    // 8.
    if (type == 2) {
    	if (rawVersion >= 5) {
    		this.identifier = readString(ins);
    		if (rawVersion >= 6) {
    			dsaViaSms = readInt(ins) != 0;
    			Logs.logInfo("dsaViaSms=" + dsaViaSms);
    		}
    	}
    }
    else if (type == 1) {
	    if (rawVersion >= 8) {
		    message = readString(ins);
	    }
    }
  }

  @Override
  protected void writeBody(ByteArrayOutputStream outs) throws Exception 
  {
    writeString(outs, this.sessionId);
    writeString(outs, this.securityCode);
    String userName = BaseMessage.getUserName();
    writeString(outs, this.result);

    if (userName == null) {
    	if (getType() >= 2)
    		writeString(outs, message);
    	return;
    }

    // Uses getVersion rather than the raw version, so a type-1 message with text set is written as
    // version 8 and includes it.
    if (getType() == 2) {
    	if (getVersion() >= 5) {
    		writeString(outs, this.identifier);
    		if (getVersion() >= 6) {
    			writeInt(outs, dsaViaSms ? 1 : 0);
    		}
    	}
    }
    else if (getType() == 1) {
 	    if (getVersion() >= 8) {
 		   writeString(outs, message);
 	    }
  	}
  }

  /**
   * Starts at 1. Without a user name, type 1 always reports 1, while other types take the raw
   * version when it is larger. With a user name, the raw value Integer.MAX_VALUE is ignored, so
   * type 1 with a message and that raw version gives 8.
   */
  @Override
  public int getVersion() {
	  String userName = BaseMessage.getUserName();
	  int version = 1;
	  int type = getType();
	  if (userName == null) {
		  if (type != 1)
			  version = Math.max(getRawVersion(), version);
		  return version;
	  }
	  if (type == 1 && message != null)
		  version = Math.max(version, 8);
	  if (getRawVersion() != Integer.MAX_VALUE)
		  version = Math.max(getRawVersion(), version);
	  return version;
  }

  @Override
  public void dispatch(int ID, AuthenticationProtocol proxy, AuthCallback callback, AuthListener3 authListener, AuthListener2 passwordListener) 
    throws Exception
  {
	  ProtocolMessage reply = null;
	  String userName = BaseMessage.getUserName();
	  int type = getType();
	  
	  // onChallenge runs on this thread, but AuthTask only runs later on the event thread, so
	  // sendMessage below happens before the task does.
	  if (userName != null && type == 2)
    {
      Logs.logInfo("Received CHALLENGE");
      
      authListener.onChallenge();

      SwingUtilities.invokeLater(new AuthTask(this, ID, proxy, callback, authListener, passwordListener));
    }
    else if (userName != null ? type == 4 : type == 2)
    {
        Logs.logInfo("Received Result");
        String curResult = this.result;
        if (userName == null) {
        	Logs.logInfo("PASSED");
        	callback.onFailure(ID, "incorrect security code");
        	Logs.logWarning("Received unknown msg id " + type);
        } else if ("PASSED".equals(curResult)) {
        	Logs.logInfo("Passed token authentication.");
        } else {
	        String curcode = securityCode;
	        // A non-empty security code takes precedence and is reported as the failure text;
	        // otherwise only FAILED reports the generic text, and any other result does nothing.
	        if (curcode != null && securityCode.length() > 0) {
	        	callback.onFailure(ID, securityCode);
	        } else if ("FAILED".equals(curResult)) {
        		Logs.logInfo("Failed token authentication.");
		    	callback.onFailure(ID, "incorrect security code");
	        }
        }
    }
    else
    {
      Logs.logWarning("Received unknown msg id " + type);
    }
    
    callback.sendMessage(ID, reply);       
  }	

  /**
   * Package-level static accessors that read private fields of the given instance.
   */
  static String getSessionId(SecurityCodeChallenge challenge) {
	  return challenge.sessionId;
  }

  static boolean isDsaViaSms(SecurityCodeChallenge challenge) {
	  return challenge.dsaViaSms;
  }
}
