/*
 * Carries four numeric settings for format 0x302 (770 in decimal), serialised as three ints and a
 * long. When a user name is known and the type is 2, dispatch copies the settings into the
 * AuthenticationProtocol and then reads its handshake state; without a user name, the message type
 * stands in for that state. State 0 answers with a HexResponse holding the protocol's private key
 * in base 16, and any other state hands off to continueAuthentication.
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import obtator.jutils.Logs;

public class ConfigMessage extends ProtocolMessage
{
    public static final int MESSAGE_TYPE = 0x302;
    private int mode;
    private int timeout;
    private int retries;
    private long timestamp;
    
    public ConfigMessage() {
    }
    
    public ConfigMessage(final int type) {
        super(false);
        this.setType(type);
    }
    
    @Override
    public int getFormat() {
        return 770;
    }
    
    @Override
    public void reset() {
        super.reset();
        this.setType(0);
        this.mode = 0;
        this.timeout = 0;
        this.retries = 0;
        this.timestamp = 0L;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    @Override
    protected void readBody(final ByteArrayInputStream in) throws Exception {
        // Reads in the order writeBody writes: mode, timeout and retries as ints, then the
        // timestamp as a long.
        this.mode = this.readInt(in);
        this.timeout = this.readInt(in);
        this.retries = this.readInt(in);
        this.timestamp = this.readLong(in);
    }
    
    @Override
    protected void writeBody(final ByteArrayOutputStream out) throws Exception {
        this.writeInt(out, this.mode);
        this.writeInt(out, this.timeout);
        this.writeInt(out, this.retries);
        this.writeLong(out, this.timestamp);
    }
    
    @Override
    public void dispatch(final int sessionId, final AuthenticationProtocol protocol, final AuthCallback callback, final AuthListener3 listener3, final AuthListener2 listener2) throws Exception {
        final HexResponse response = null;
        final String userName = BaseMessage.getUserName();
        final int type = this.getType();
        final int state;
        if (userName == null) {
            // Without a user name the message type itself is checked instead of the protocol state
            state = type;
        }
        else if (type == 2) {
            Logs.logInfo("Received Config");
            // Each field feeds a differently named protocol setter: mode goes to auth type,
            // timeout to auth state and retries to soft-token mode.
            protocol.setAuthType(this.mode);
            protocol.setAuthState(this.timeout);
            protocol.setSoftTokenMode(this.retries);
            state = protocol.getHandshakeState();
        }
        else {
            Logs.logWarning("Received unknown msg id " + type);
            callback.onResponse(sessionId, response);
            return;
        }
        // Worked cases: no user name with type 0 gives state 0 and a key reply, while no user name
        // with type 3 goes on to continueAuthentication.
        if (state == 0) {
            final HexResponse response2 = new HexResponse(1);
            response2.setKey(protocol.getPrivateKey().toString(16));
            callback.onResponse(sessionId, response2);
            return;
        }
        protocol.continueAuthentication(sessionId, callback, listener3, listener2);
    }
}
