/*
 * Static holder of the current GatewayHandle, which is null while none is attached, and of a
 * shared int array of flags. isBridgeSet, isBridgeUnset and isConnected all test the same bridge
 * field. disconnect shuts down whichever bridge is present at the time of the call.
 */
package obtator.ibgconnect;

public class ConnectionStatus {
	public static GatewayHandle bridge;
	
	private static int[] flags;
	
	static {
		// Flags start as five zeros, so isDisabled reports false until setFlags is given null.
		final int[] initialFlags = new int[5];
		bridge = null;
		setFlags(initialFlags);
	}
	
	public static boolean isBridgeSet() {
		final boolean bridgeSet = ConnectionStatus.bridge != null;
		return bridgeSet;
	}

	public static boolean isBridgeUnset() {
		final boolean bridgeUnset = ConnectionStatus.bridge == null;
		return bridgeUnset;
	}

	public static boolean isInProcess() {
		final int[] flags = ConnectionStatus.getFlags();
		GatewayHandle currentBridge = ConnectionStatus.bridge;
		// While flags exist, a missing bridge yields false before any mode is read.
		if (flags != null) {
			if (currentBridge == null) {
				return false;
			}
			currentBridge = ConnectionStatus.bridge;
		}
		final BaseGatewayBridge$GatewayMode gatewayMode = currentBridge.getMode();
		if (gatewayMode == BaseGatewayBridge$GatewayMode.INPROCESS) {
			return true;
		}
		return false;
	}
	
	/** The status object through which a running gateway bridge is disconnected. */
	public static final ConnectionStatus instance = new ConnectionStatus();

	/** A gateway bridge is attached to this launcher. */
	public static boolean isConnected() {
		return isBridgeSet();
	}

	/** Shuts the attached gateway bridge down. */
	public void disconnect() {
		final GatewayHandle currentBridge = ConnectionStatus.bridge;
		if (currentBridge != null) {
			currentBridge.shutdown();
		}
	}

	/** No flags are set. */
	public static boolean isDisabled() {
		return getFlags() == null;
	}

	protected ConnectionStatus() { 
		super();
	}

	public static void setFlags(int[] flags1) {
		// The array is stored as given, and getFlags hands back the same reference.
		flags = flags1; 
	}
	
	public static int[] getFlags() {
		return flags;
	}
}
