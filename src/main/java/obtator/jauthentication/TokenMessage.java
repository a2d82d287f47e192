/*
 * Carries user id, token and result strings for format 0x308 (776 in decimal), serialised in that
 * order. dispatch follows the same type switch as the challenge message. For type 2 it schedules
 * an AuthenticationTask on the Swing event thread, and it clears the protocol's session token when
 * authentication fails or an error arrives. Every dispatch call ends with
 * callback.onResponse(sessionId, null).
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

import obtator.jutils.Logs;

public class TokenMessage extends ProtocolMessage
{
    public static final int MESSAGE_TYPE = 0x308;
    private String userId;
    private String token;
    private String result;
    
    /**
     * Only the token has a setter; userId and result are filled by readBody and cleared by reset.
     */
    public void setToken(final String token) {
        this.token = token;
    }
    
    public TokenMessage() {
    }
    
    public TokenMessage(final int type) {
        super(false);
        this.setType(type);
    }
    
    @Override
    public int getFormat() {
        return 776;
    }
    
    @Override
    public void reset() {
        super.reset();
        this.setType(0);
        this.userId = null;
        this.token = null;
        this.result = null;
    }
    
    @Override
    protected void readBody(final ByteArrayInputStream in) throws Exception {
        this.userId = this.readString(in);
        this.token = this.readString(in);
        this.result = this.readString(in);
    }
    
    @Override
    protected void writeBody(final ByteArrayOutputStream out) throws Exception {
        this.writeString(out, this.userId);
        this.writeString(out, this.token);
        this.writeString(out, this.result);
    }
    
    @Override
    public void dispatch(final int sessionId, final AuthenticationProtocol protocol, final AuthCallback callback, final AuthListener3 listener3, final AuthListener2 listener2) throws Exception {
        ProtocolMessage response = null;
        final String userName = BaseMessage.getUserName();
        final int type = this.getType();
        if (userName == null) {
            // Without a user name no message is handled; type 2 is still logged as an error
            if (type == 2) {
                Logs.logInfo("Received ERROR");
            }
            Logs.logWarning("Received unknown msg id " + type);
        }
        else if (type == 2) {
            Logs.logInfo("Received CHALLENGE");
            listener3.onChallengeReceived();
            // The task runs later on the Swing event thread, and dispatch does not wait for it.
            final AuthenticationTask task = new AuthenticationTask(this, sessionId, protocol, callback, listener3, listener2);
            SwingUtilities.invokeLater(task);
        }
        else if (type == 4) {
            Logs.logInfo("Received Result");
            final String result2 = this.result;
            // PASSED replies with nothing. A non-empty token is sent as the reply even when the
            // result is FAILED, so only FAILED with a null or empty token reaches the failure
            // branch.
            if ("PASSED".equals(result2)) {
                Logs.logInfo("Passed token authentication.");
            }
            else if (this.token != null && this.token.length() > 0) {
                callback.onResponse(sessionId, this.token);
            }
            else if ("FAILED".equals(result2)) {
                Logs.logInfo("Failed token authentication.");
                callback.onResponse(sessionId, "incorrect security code");
                // The session token is cleared on this FAILED path and on every type 5 message,
                // but not on PASSED or when a token is returned.
                protocol.setSessionToken((AuthListener)null);
            }
        }
        else if (type == 5) {
            Logs.logInfo("Received ERROR");
            final String result3 = this.result;
            if ("EXPIRED".equals(result3)) {
                Logs.logInfo("Token expired.");
            }
            protocol.setSessionToken((AuthListener)null);
        }
        else {
            Logs.logWarning("Received unknown msg id " + type);
        }
        callback.onResponse(sessionId, response);
    }
    
    /**
     * Static accessor that gives package code the private userId read from the stream.
     */
    static String getUserId(final TokenMessage tokenAuthenticationMessage) {
        return tokenAuthenticationMessage.userId;
    }
}
