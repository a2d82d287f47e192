/*
 * Checks whether the internet connection works by sending HEAD requests to the URL of the peer
 * "locales.jar" entry on a background thread, then reporting NONE, CONNECTION_LIVE or
 * CONNECTION_DOWN to a listener. startValidation creates one NamedThread that runs ValidationTask,
 * which calls performCheckFor and then performCheck. The result goes out through notifyListener.
 * Under this object's lock, that method takes the listener and clears it, so the listener is
 * called at most once. destroy sends NONE first and then interrupts the worker thread, so a later
 * result from that thread is dropped.
 */
package obtator.jconnection.validate;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import obtator.jconnection.validate.INetworkConnectivityAcceptor.NetworkConnectivityStatus;
import obtator.jsetting.AppSettings;
import obtator.jutils.Logs;
import obtator.jutils.NamedThread;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.UrlBase;

/**
 * Validates the connection status of the ISP.
 *
 */
public class IspConnectivityValidator implements ConnectionValidator {
	//-------------------------------------------------------------------------
	/**
	 * Constructs a new validator of the ISP connection status.
	 */
    public IspConnectivityValidator() {}
    
    //-----------------------------------------------------------------------------
   	// ConnectionValidator
   	//-----------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see obtator.jconnection.validate.ConnectionValidator#startValidation(obtator.jconnection.validate.ConnectivityResultListener)
	 */
    @Override
    public void startValidation(ConnectivityResultListener listener) {
    	// Carries the thread chosen inside the lock out of it, so the thread is started without
    	// holding the monitor.
    	NamedThread checkerThread2 = null;
    	int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        synchronized (this) {
            NamedThread checkerThread = this.checkerThread;
			if (switchMap == null ? true : false) {
                // Only a call that finds no thread creates one and stores the listener; a repeated
                // call gets null here.
                if (checkerThread == null) {
                	this.checkerThread = 
                			new NamedThread(new ValidationTask(this),
                			"ValidateISP"
                	);
                	this.listener = listener;
                	checkerThread = this.checkerThread;
                } else checkerThread = null;
			} else {
				StringUtils.setSharedState(new int[5]);
				checkerThread = null;
			}
            checkerThread2 = checkerThread;
        }

        // A repeated call answers its listener at once with NONE, and that listener is never
        // stored.
        if (switchMap == null ? checkerThread2 == null : false) {
            Logs.warning("ISPConnectivityValidator does not support reuse");
            listener.onResult(NetworkConnectivityStatus.NONE);
            return;
        }
        checkerThread2.start();
    }

    /**
     * Whichever of performCheck or destroy gets here first delivers its result and the other finds
     * null. For example, destroy reports NONE, so a later CONNECTION_LIVE from the thread is
     * discarded.
     */
    private void notifyListener(NetworkConnectivityStatus result) {
        ConnectivityResultListener listener;
        int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
        synchronized (this) {
            listener = this.listener;
            this.listener = null;
        }
        if (switchMap == null ? listener == null : false)
            return;
        listener.onResult(result);
    }

    private void performCheck() {
		NetworkConnectivityStatus result;
        try {
            UrlBase localesJarKey = UrlBase.createForPeer("locales.jar");
            String urlString = localesJarKey != null && localesJarKey.getUrl() != null
            		? localesJarKey.getUrl() : null;
            // With no URL text, or when settings disallow HTTPS browsing, no request is made and
            // the result is NONE.
            if (!StringUtils.hasText(urlString) || !AppSettings.getInstance().getSettings()
                    .canBrowseHttpS()) {
                Logs.warning("No URL was identified");
                result = NetworkConnectivityStatus.NONE;
            } else {
                result = NetworkConnectivityStatus.NONE;
                // Up to three attempts, each after the first preceded by a 10 s pause, so three
                // failed attempts take at least 20 s plus any connect timeouts.
                for (int i = 0; i < MAX_ATTEMPTS; i++) {
                    boolean connectionDone = false;
                    try {
                        // An interrupt from destroy during this sleep is caught below as a failed
                        // attempt, and the loop goes on.
                        if (i > 0)
                            Thread.sleep(RETRY_DELAY_MS);
                        URL url = AppSettings.getInstance().getSettings().adjustURL(new URL(urlString));
                        URLConnection connection = url.openConnection();
                        // A non-HTTP connection ends the loop at once with NONE instead of
                        // retrying.
                        if (!(connection instanceof HttpURLConnection)) {
                            Logs.warning("Incorrect URL to check ISP:" + urlString);
                            result = NetworkConnectivityStatus.NONE;
                            connectionDone = true;
                        } else {
                            HttpURLConnection httpConnection = (HttpURLConnection)connection;
                            httpConnection.setRequestMethod(HTTP_METHOD);
                            httpConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);

                            httpConnection.connect();

                            int httpResponseCode = httpConnection.getResponseCode();
                            Logs.inform("HTTP Respone Error:" + httpResponseCode);

                            // 200 and 404 end the check; any other code is retried
                            switch (httpResponseCode) {
                            case HttpURLConnection.HTTP_OK:
                                result = NetworkConnectivityStatus.CONNECTION_LIVE;
                                connectionDone = true;
                                break;
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                result = NetworkConnectivityStatus.CONNECTION_DOWN;
                                connectionDone = true;
                                break;
                            // Any other code, for example 503, records CONNECTION_DOWN but leaves
                            // connectionDone false, so the request is retried; after the third
                            // attempt DOWN stands.
                            default:
                                result = NetworkConnectivityStatus.CONNECTION_DOWN;
                            }
                        }
                    } catch (Exception exception) {
                        // UnknownHostException gets only the summary line, while other failures
                        // are logged in full; in both cases the attempt is retried.
                        if (!(exception instanceof UnknownHostException))
                            Logs.logCatching(exception);
                        Logs.inform("Error while checking ISP:" + exception.getMessage());
                        result = NetworkConnectivityStatus.CONNECTION_DOWN;
                    }
					if (connectionDone == true ? true : false)
						break;
				}
            }
        } catch (Exception exception) {
            // Reached by failures outside the per-attempt try, such as building the UrlBase or
            // reading settings.
            if (!(exception instanceof UnknownHostException))
                Logs.logErrorThrowable(exception);
            else
                Logs.inform("UnknownHostException while checking ISP:"
                        + exception.getMessage());
            result = NetworkConnectivityStatus.CONNECTION_DOWN;
        }
        notifyListener(result);
    }

    /**
     * Lets ValidationTask run the private check on its thread.
     */
    static void performCheckFor(IspConnectivityValidator validator) {
        validator.performCheck();
    }
    
	/* (non-Javadoc)
	 * @see obtator.trader.common.Destroyable#destroy()
	 */
	@Override
	public void destroy() {
        NamedThread checkerThread;
        int[] switchMap = NetworkConnectivityStatus.getSwitchMap();
		// compareAndSet lets only the first destroy notify the listener; later calls return here.
		if (switchMap == null) {
			if (!destroyed.compareAndSet(false, true))
				return;
			notifyListener(NetworkConnectivityStatus.NONE);
		}

        checkerThread = this.checkerThread;
        if (switchMap == null) {
        	if (checkerThread != null) {
        		// The interrupt cuts short a retry pause in the worker thread.
        		if (checkerThread.isAlive())
        			checkerThread.interrupt();
        	}
        	this.checkerThread = null;
        }
	}
	
    //-------------------------------------------------------------------------
    private static final int MAX_ATTEMPTS = 3;
    
    /**
     * Pause before each attempt after the first.
     */
    private static final int RETRY_DELAY_MS = 10000;
    
    /**
     * HEAD asks only for the status line and headers, which is all the check reads.
     */
    private static final String HTTP_METHOD = "HEAD";
    
    /**
     * Applies to establishing the connection only; no read timeout is set.
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;

    //-------------------------------------------------------------------------
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    
	/**
	 * Read and written under this object's monitor in startValidation; it is null before the first
	 * start and after destroy.
	 */
	private NamedThread checkerThread;
    private ConnectivityResultListener listener;
}
