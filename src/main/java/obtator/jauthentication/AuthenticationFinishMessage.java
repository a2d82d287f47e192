package obtator.jauthentication;

import static obtator.jutils.Logs.logInfo;
import static obtator.jutils.Logs.logInfoMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import obtator.jutils.StringUtils;

/**
 * This message indicates whether the authentication was successful or not. 
 */
public class AuthenticationFinishMessage extends ProtocolMessage {
    
    /** 
     * This message's result code.
     */
    private String result;
    
    /**
     * Checks the result code of this message.
     */
    public boolean hasResult() {
        return StringUtils.isNotEmpty(result);
    }
    
    /**
     * Specifies the <code>AuthenticationFinishMessage</code> message type.
     */
    public static final int MESSAGE_TYPE = 771;

    /**
     * Creates an empty <code>AuthenticationFinishMessage</code> to be read.
     */
    public AuthenticationFinishMessage() {
    }
    
    /**
     * Creates a message with the specified message code.
     * @param code the message code of this message
     */
    public AuthenticationFinishMessage(int code) {
        super(false);
        setType(code);
    }
    
	@Override
	public int getFormat() {
		return MESSAGE_TYPE;
	}
	
	@Override
	public void reset() {
		super.reset();
		setType(0);
		result = null;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	@Override
	protected void readBody(ByteArrayInputStream in) throws Exception {
		result = readString(in);
	}
	
	@Override
	protected void writeBody(ByteArrayOutputStream out) throws Exception {
		writeString(out, result);
	}
	
	@Override
	public void dispatch(final int id, final AuthenticationProtocol protocol, final AuthCallback authCallback, final AuthListener3 serverListener, final AuthListener2 jscListener) throws Exception {
		// Both handled types mark the exchange finished whatever the result.
		if (getType() == 3) {
			logInfo("Received Finish");
			logInfo("Finished authentication.");
			protocol.setFinished(true);
			// Authenticated only when the result is PASSED.
			if ("PASSED".equals(result)) {
				protocol.setAuthenticated(true);
			} else {
				protocol.setAuthenticated(false);
			}
		} 
		else if (getType() == 5) {
			logInfo("Received Finish by SDSA");
			logInfo("Finished authentication.");
			protocol.setFinished(true);
			// Authenticated only when the result is PASSED.
			if ("PASSED".equals(result)) {
				protocol.setAuthenticated(true);
				// The listener is told before the runnable is handed to every window.
				serverListener.onAuthenticated();
				AuthDialogs.invokeOnAllWindows(new NoOpRunnable(this));
			}
		}
		else {
			logInfoMessage("Received unknown msg id " + getType());
		}
		// Sent for every type, including unknown ones.
		authCallback.sendReply(id, null);
	}
}
