/*
 * Holds a challenge byte array with code and result strings, written and read in that fixed order
 * through the ProtocolMessage helpers. dispatch acts on the inner type only when BaseMessage has a
 * user name: type 2 hands this message to an AuthWorker on the Swing event thread, while types 4
 * and 5 turn the result string into callback replies. Each dispatch call ends with
 * callback.onResponse(sessionId, null).
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

import obtator.jutils.Logs;

public class ChallengeMessage extends ProtocolMessage
{
    /**
     * 0x305 is 773 in decimal, the same value getFormat returns.
     */
    public static final int MESSAGE_TYPE = 0x305;
    private byte[] challenge;
    private String code;
    private String result;
    private ImagePanelHost session;
    
    public void setChallenge(final byte[] challenge) {
        this.challenge = challenge;
    }
    
    public void setCode(final String code) {
        this.code = code;
    }
    
    public void setResult(final String result) {
        this.result = result;
    }
    
    public String getResult() {
        return this.result;
    }
    
    public byte[] getChallenge() {
        return this.challenge;
    }
    
    public String getCode() {
        return this.code;
    }
    
    public ChallengeMessage() {
    }
    
    public ChallengeMessage(final int type) {
        super(false);
        this.setType(type);
    }
    
    @Override
    public int getFormat() {
        return 773;
    }
    
    @Override
    public void reset() {
        // Clears the base state first, then sets the type to 0 and every field to null, so a
        // reused instance keeps nothing from its last read.
        super.reset();
        this.setType(0);
        this.challenge = null;
        this.code = null;
        this.result = null;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    @Override
    protected void readBody(final ByteArrayInputStream in) throws Exception {
        // Field order must match writeBody exactly: challenge bytes, then code, then result.
        this.challenge = this.readBytes(in);
        this.code = this.readString(in);
        this.result = this.readString(in);
    }
    
    @Override
    protected void writeBody(final ByteArrayOutputStream out) throws Exception {
        this.writeBytes(out, this.challenge);
        this.writeString(out, this.code);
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
            // Reads the challenge length, so a type 2 message is expected to carry a non-null
            // challenge array.
            Logs.logInfo("Received CHALLENGE: " + this.getChallenge().length);
            listener3.onChallengeReceived();
            final AuthWorker worker = new AuthWorker(this, sessionId, protocol, callback, listener3, listener2);
            // The worker runs later on the Swing event thread, and dispatch does not wait for it.
            SwingUtilities.invokeLater(worker);
        }
        else if (type == 4) {
            Logs.logInfo("Received Result");
            final String result2 = this.getResult();
            // The checks run in order. PASSED sends nothing, and a non-empty code wins over
            // FAILED, so result FAILED with code 1234 sends 1234 rather than the incorrect-code
            // text.
            if ("PASSED".equals(result2)) {
                Logs.logInfo("Passed token authentication.");
            }
            else if (this.getCode() != null && this.getCode().length() > 0) {
                callback.onResponse(sessionId, this.getCode());
            }
            else if ("FAILED".equals(result2)) {
                Logs.logInfo("Failed token authentication.");
                callback.onResponse(sessionId, "incorrect security code");
            }
        }
        else if (type == 5) {
            Logs.logInfo("Received ERROR");
            final String result3 = this.getResult();
            // Only EXPIRED produces a reply here, and any other error result is just logged.
            if ("EXPIRED".equals(result3)) {
                Logs.logInfo("Your secure code card has expired.");
                callback.onResponse(sessionId, "secure code card has expired");
            }
        }
        else {
            Logs.logWarning("Received unknown msg id " + type);
        }
        // This runs after every branch and response is never assigned, so the callback gets null
        // here even after a branch has already replied.
        callback.onResponse(sessionId, response);
    }
    
    static ImagePanelHost getSession(final ChallengeMessage challengeMessage) {
        return challengeMessage.session;
    }
    
    static ImagePanelHost setSession(final ChallengeMessage challengeMessage, final ImagePanelHost session) {
        return challengeMessage.session = session;
    }
}
