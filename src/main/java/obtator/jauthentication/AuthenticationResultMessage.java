package obtator.jauthentication;

import static obtator.jutils.Logs.logInfo;
import static obtator.jutils.Logs.logInfoMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

/**
 * This message object contains the result of the authentication.
 * Version record: <br>
 * security code = 16; <br>
 * delivery method = 18; <br>
 */
public class AuthenticationResultMessage extends ProtocolMessage {
	/** Stores the authentication token. */
	private String token;

	/**
	 * Stores the result of the authentication, and indicates whether the authentication was
	 * successful or unsuccessful.
	 */
	private String result;
	/**
	 * Security code sent with this message.
	 */
	private String securityCode;

	/**
	 * Delivery method; <code>Integer.MAX_VALUE</code> while not set.
	 */
	private int deliveryMethod = Integer.MAX_VALUE;

	/** Challenge message */
	private String challenge;

	/** Challenge flags */
	private int challengeFlags = 0;

	/** Version which introduced the security code */
	private static final int VERSION_WITH_SECURITY_CODE = 16;

	/** Version which introduced the delivery method */
	private static final int VERSION_WITH_DELIVERY = 18;

	/** Specifies the <code>AuthenticationResultMessage</code> message type. */
	public static final int MESSAGE_TYPE = 774;

	/**
	 * Prepares the protocol to read a authentication result message.
	 */
	public AuthenticationResultMessage() {
	}

	/**
	 * Prepares the protocol to write a authentication result message.
	 * @param resultCode the message type
	 * @param securityCode the security code to send
	 */
	public AuthenticationResultMessage(int resultCode, String securityCode) {
		// Writing constructor: the type is the result code, and a non-null security code alone
		// raises the computed version to 16.
		super(false);
		setType(resultCode);
		this.securityCode = securityCode;
	}

	public int getFormat() {
		return MESSAGE_TYPE;
	}

	public int getVersion() {
		return computeMinimumVersion();
	}

	private int computeMinimumVersion() {
		// A version already set, for example by reading, wins; Integer.MAX_VALUE is treated as
		// unset, and only then is the version derived from the fields.
		if (getRawVersion() != Integer.MAX_VALUE) {
			return getRawVersion();
		}

		// default to version 1
		int version = 1;

		// Neither field set gives 1, a security code alone gives 16, and an assigned delivery
		// method gives 18.
		if (securityCode != null) {
			version = Math.max(version, VERSION_WITH_SECURITY_CODE);
		}

		if (deliveryMethod != Integer.MAX_VALUE) {
			version = Math.max(version, VERSION_WITH_DELIVERY);
		}

		return version;
	}

	public void reset() {
		super.reset();
		setType(0);
		token = null;
		result = null;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Fields must be read in the same order writeBody writes them: token, optional security code,
	 * type-specific extras, result.
	 */
	protected void readBody(ByteArrayInputStream in) throws Exception {
		token = readString(in);

		if (getRawVersion() >= VERSION_WITH_SECURITY_CODE) {
			securityCode = readString(in);
		}

		if (getRawVersion() >= VERSION_WITH_DELIVERY) {
			// Type 5 carries a challenge string and flags; type 4 carries a delivery method; other
			// types have no extra field.
			if (getType() == 5) {
				challenge		= readString(in);
				challengeFlags	= readInt(in);
			}
			else if (getType() == 4) {
				deliveryMethod = readInt(in);
			}
		}

		result = readString(in);
	}

	protected void writeBody(ByteArrayOutputStream out) throws Exception {
		writeString(out, token);

		// A reader at version 16 or above expects this field, and a non-null code is also what
		// lifts the computed version to 16.
		if (getVersion() >= VERSION_WITH_SECURITY_CODE) {
			writeString(out, securityCode);
		}

		if (getVersion() >= VERSION_WITH_DELIVERY) {
			if (getType() == 5) {
				writeString(out, challenge);
				writeInt(out, challengeFlags);
			}
			else if (getType() == 4) {
				// Sends 0 rather than the Integer.MAX_VALUE unset marker.
				writeInt(out, deliveryMethod == Integer.MAX_VALUE ? 0 : deliveryMethod);
			}
		}

		writeString(out, result);
	}

	public void dispatch(final int id, final AuthenticationProtocol protocol, final AuthCallback authCallback, final AuthListener3 serverListener, final AuthListener2 jscListener) throws Exception {
		if (getType() == 2) {
			logInfo("Received Result");
			// Checked in order: PASSED logs only, a non-empty token is sent back, and FAILED
			// without a token sends fixed text; any other result sends nothing here.
			if ("PASSED".equals(result)) {
				logInfo("Passed token authentication.");
			} else if (getToken() != null && getToken().length() > 0) {
				authCallback.sendResult(id, getToken());
			} else if ("FAILED".equals(result)) {
				logInfo("Failed token authentication.");
				authCallback.sendResult(id, "incorrect security code");
			}
		}
		else if (getType() == 5) {
			logInfo("Received Result_Sms");
			// The listener is paused before the task is queued on the Swing event thread.
			serverListener.pause();
			SwingUtilities.invokeLater(new ResultTask(id, authCallback, serverListener, jscListener, protocol, this));
		}
		else {
			logInfoMessage("Received unknown msg id " + getType());
		}

		// Sent for every type, including unknown ones.
		authCallback.sendReply(id, null);
	}

	/**
	 * Creates a new <code>ProtocolMessage</code> object that requests the result to be delivered by SMS.
	 * @param requestId the unique identifier of this request
	 * @param authCallback scheduler callback
	 * @param serverListener listener to the server events
	 * @param jscListener second listener handed to the result task
	 * @param protocol protocols associated with this request
	 * @return a new protocol message, or <code>null</code> when the result task is scheduled instead
	 */
	public static ProtocolMessage createRequest(int requestId, AuthCallback authCallback, AuthListener3 serverListener, AuthListener2 jscListener, AuthenticationProtocol protocol) {
		int authState = protocol.getAuthState();
		int subType = protocol.getSubType();
		// SMS is requested only for the TYPE_4_2 state and subtype with an attempt count of at
		// least 36.
		boolean isSMSEnabled = TokenProtocol.TYPE_4_2.matchesTokenAndSubtype(authState, subType);
		if (isSMSEnabled) {
			isSMSEnabled = protocol.getAttemptCount() >= 36;
		}

		if (isSMSEnabled) {
			// The subtype, as decimal text, goes out as the security code, so the message is at
			// least version 16.
			String id = Integer.toString(subType);
			logInfo("Requesting Sms");
			ProtocolMessage message = new AuthenticationResultMessage(4, id);
			// The delivery method is set only once the session is ready, which raises the version
			// to 18.
			if (protocol.isSessionReady()) {
				((AuthenticationResultMessage) message).setDeliveryMethod(AuthenticationMessageSWTK.DeliveryMethod.SMS.code());
			}
			return message;
		}

		// Without SMS, no message is returned; the result task is queued instead.
		serverListener.pause();
		SwingUtilities.invokeLater(new ResultTask(requestId, authCallback, serverListener, jscListener, protocol, null));

		return null;
	}

	/**
	 * Sets the authentication token.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the delivery method.
	 */
	private void setDeliveryMethod(int deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	/**
	 * Returns the authentication token.
	 */
	public String getToken() {
		return token;
	}

	static int deliveryMethodOf(AuthenticationResultMessage message) {
		return message.deliveryMethod;
	}

	static int challengeFlagsOf(AuthenticationResultMessage message) {
		return message.challengeFlags;
	}

	static String challengeOf(AuthenticationResultMessage message) {
		return message.challenge;
	}

	static void applyDeliveryMethod(AuthenticationResultMessage message, int deliveryMethod) {
		message.setDeliveryMethod(deliveryMethod);
	}
}
