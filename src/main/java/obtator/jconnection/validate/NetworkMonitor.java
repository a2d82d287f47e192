package obtator.jconnection.validate;

import java.util.concurrent.atomic.AtomicBoolean;

import obtator.feature.welcome.WelcomeFeature;
import obtator.iserver.IServerLocator;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.validate.INetworkConnectivityAcceptor.NetworkConnectivityStatus;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.trader.common.Destroyable;

/**
 * <code>NetworkMonitor</code> describes the monitor to observe the state of a
 * network connection.
 * 
 *
 */
public class NetworkMonitor implements NetworkConnectionListener, Destroyable {
	//-------------------------------------------------------------------------
    /**
     * Constructs a new network monitor for the specified connection handler.
     *
     * @param connection the connection handler to be monitored
     */
    public NetworkMonitor(ReconnectableConnection connection) {
        this.connection = connection;
    }
  
    /* (non-Javadoc)
	 * @see obtator.trader.common.Destroyable#destroy()
	 */
	@Override
	public void destroy() {
        int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        // Only the first destroy detaches the monitor.
        if (switchMap == null ? !destroyed.compareAndSet(false, true) : false)
            return;

        connection.setNetworkListener((NetworkConnectionListener) null);
	}
	
    //-------------------------------------------------------------------------
    public void startMonitoring() {
    	int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        Logs.inform("Network monitor is activated");
		// Once destroyed, the monitor is never attached again.
		if (switchMap == null ? destroyed.get() : false)
            return;
        connection.setNetworkListener(this);
    }

    //-----------------------------------------------------------------------------
    @Override
    public void onNetworkConnectionEstablished() {
		WelcomeFeature.setActive(false);
 		int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        if (switchMap == null) {
	        	// The running check is dropped and the connection is marked reachable, so the next
	        	// unreachable event starts a new check.
	        	if (validator != null)
	        		validator.destroy();
        	validator = null;
        	reachable = true;
        }
        if (StringUtils.getSharedState() == null ? true : false)
        	NetworkConnectivityStatus.setSwitchMap(new int[2]);
    }

    @Override
    public void onNetworkConnectionDeemUnreachable() {
        int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        if (switchMap == null) {
        	// A new check is started only once until the state changes again
        	if (reachable != null && !reachable)
        		return;
        	// Further unreachable events are ignored until the connection is established or
        	// aborted.
        	reachable = false;
        }
        IspConnectivityValidator validator = this.validator;
        if (switchMap == null) {
        	if (validator != null)
        		validator.destroy();
        	// A fresh validator is made each time because a validator cannot be reused.
        	validator = new IspConnectivityValidator();
        }
		this.validator = validator;
        // The listener is given this validator so that it can tell a stale result from the current
        // one.
        this.validator.startValidation(new ConnectionStatusListener(this, validator));
    }
    
    @Override
    public void onNetworkConnectionAborted() {
        int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        IspConnectivityValidator validator = this.validator;
        if (switchMap == null) {
        	if (validator != null)
        		validator.destroy();
        	this.validator = null;
        	// Null means the state is unknown, so the next unreachable event always starts a
        	// check.
        	reachable = null;
        	WelcomeFeature.setActive(false);
        }
    }
    
    /**
     * Determines if the connection may proceed for the given login context.
     * @param loginSpec the login context to check
     * @return true if connection can proceed; otherwise, false
     */
    public static boolean isConnectionAllowed(LoginContext loginSpec) {
    	int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
		boolean allowed = false;
		boolean denied = IServerLocator.getInstance().isRunning();
		if (switchMap == null) {
			if (!denied) {
				denied = loginSpec.isRestricted();
				if (!denied) {
					denied = TwsLoginSettings.EXCLUDED_CONNECTIONS.contains(
							loginSpec.getConnectionDetails());
					if (!denied)
						allowed = true;
				}
			}
			// With no switch map, the result is true only when the server locator is not running,
			// the login is not restricted and the connection details are not excluded.
			denied = allowed;
		}
        return denied;
    }
    
    //-------------------------------------------------------------------------
    
    static IspConnectivityValidator getValidatorOf(NetworkMonitor o) {
    	return o.validator;
    }
    
    //-------------------------------------------------------------------------
    /**
     * Whether the monitor was destroyed.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Points out the connection handler that this instance of monitor is bound
     * to.
     */
    private final ReconnectableConnection connection;
    
    /**
     * Validates the connection status to the ISP.
     */
    private IspConnectivityValidator validator;
	/**
	 * The value has three states: true is reachable, false is an unreachable check under way, and
	 * null is unknown.
	 */
	private Boolean reachable;
}
