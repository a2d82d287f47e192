/*
 * Connects to the misc URLs endpoint and sends one request through an ActionTarget. connect opens
 * the socket, passes the new session id to sendMessage and then starts a MessageDispatcher for the
 * active session. While requestPending is set, through setRequestPending, both connect and
 * buildUrl switch to the IPv4 URL of the endpoint. The static helpers at the end give other
 * package code access to starting the requester thread, failure handling and disconnecting, and
 * onConnectFailed updates MiscUrl's shared state under MiscUrl's lock.
 */
package obtator.trader.common.url;

import java.io.IOException;

import javax.swing.SwingUtilities;

import obtator.jauthentication.ActionTarget;
import obtator.jauthentication.AuthenticationHandler.AuthenticationType;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.Connection;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.MessageDispatcher;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.ServerEndpoint;
import obtator.jsetting.AppSettings;
import obtator.jutils.NamedThread;

/**
 * Connector for requesting misc urls
 */
public class MiscUrlsConnection extends Connection
{
	/**
	 * Read by connect and buildUrl; set only through the static setRequestPending.
	 */
	private boolean requestPending = false;
	/**
	 * Passed to each ActionTarget; stays false when the endpoint constructor is used directly.
	 */
	private boolean retryEnabled;

	@Override
	public AuthenticationType getAuthenticationType()
		{
			return AuthenticationType.MISC_URLS;
		}

	/**
	 * Takes the endpoint from MiscUrl's settings and then records the retry choice.
	 */
	public MiscUrlsConnection( boolean retryEnabled )
		{
			this( MiscUrl.getSettingsInternal() );
			this.retryEnabled = retryEnabled;
		}

	public MiscUrlsConnection( ServerEndpoint se )
		{
			super( ReconnectableConnection.forEndpoint( se ) );
		}

	@Override
	public void sendMessage( int requestId, LoginContext context ) throws IOException
		{
			// Registers the session before the action target is handled and sent.
			startListening( requestId, "MISC URLs" );

			// The holder and login session carry no state of their own; the request id and the
			// login context are the real inputs.
			final ActionTarget actionTarget = new ActionTarget( requestId, this, new MiscUrlConnection( null ), new LoginSession( null, null ), context );

			actionTarget.setRetryEnabled( retryEnabled );

			handleMessage( actionTarget );

			MiscUrl.getLogger().info( "Sending MiscUrls request" );

			actionTarget.send();
		}

	/**
	 * Opens the socket and sends the misc URLs request on its session. While a request is pending
	 * (the retry) the socket goes to the IPv4 address of the endpoint's host.
	 */
	void connect() throws IOException
		{
			ServerEndpoint target = getEndpoint();
			// The IPv4 host is only looked up while a request is pending; a null or empty result
			// keeps the configured endpoint.
			final String ipv4 = requestPending ? buildIpv4Url() : null;
			if( ipv4 != null && !ipv4.isEmpty() )
			{
				// The host is set on the result of copy(), not on the object returned by
				// getEndpoint().
				target = target.copy();
				target.setHost( ipv4 );
			}
			// The session id of the socket just opened identifies the request; the app settings
			// store serves as login context.
			sendMessage( open( target ).getSessionId(), AppSettings.getStore() );
			// The dispatcher is started only after the request has been sent.
			startDispatcher( new MessageDispatcher( this, getActiveSessionId() ) );
		}

	/**
	 * Starts a misc Urls requester thread if the endpoint is configured.
	 */
	private synchronized boolean startRequesterIfNeeded()
		{
			final String hostOverride = UrlBase.getHostOverride();
			boolean startLikeIlcTask = getEndpoint().isConfigured();

			if( hostOverride == null )
			{
				// Returns true only when a requester thread was started; an unconfigured endpoint
				// starts nothing and returns false.
				if( startLikeIlcTask )
				{
					final Runnable task = new MiscUrlsAuthTask( this );
					final NamedThread thread = new NamedThread( task, "MiscUlrsRequester" );

					thread.start();

					return true;
				}

				return false;
			}

			return startLikeIlcTask;
		}

	private String buildIpv4Url()
		{
			// Asks the endpoint for its IPv4 cookbook form.
			return getEndpoint().toCookbookUrl( WebRegionMgr.CookbookMode.IPV4 );
		}

	@Override
	protected String buildUrl()
		{
			String ipv6CookbookHostOverride = UrlBase.getHostOverride();

			if( ipv6CookbookHostOverride == null )
			{
				// While a request is pending the IPv4 URL replaces the superclass URL.
				if( requestPending )
				{
					return buildIpv4Url();
				}
			}

			return super.buildUrl();
		}

	private void onConnectFailed()
		{
			// The session is dropped first, with a by-design reason, before the shared MiscUrl
			// state is updated.
			disconnectWithReason( getSessionId(), DisconnectReason.DISCONNECT_BY_DESIGN );

			String ipv6CookbookHostOverride = UrlBase.getHostOverride();

			synchronized( MiscUrl.getLock() )
			{
				// A pending reset keeps the current task; otherwise the task is cancelled, and in
				// both cases the reset flag is cleared.
				final boolean pendingReset = MiscUrl.isPendingReset();

				if( ipv6CookbookHostOverride == null )
				{
					if( !pendingReset )
					{
						MiscUrl.cancelTaskInternal();
					}

					MiscUrl.setPendingReset( false );
				}

				// The connection is detached from MiscUrl while the same lock is still held.
				MiscUrl.setConnection( null );
			}
		}

	private void disconnectSafely( int disconnectReason )
		{
			final Runnable runnable = new DisconnectTask( this, disconnectReason );

			final String ipv6CookbookHostOverride = UrlBase.getHostOverride();

			final boolean isEventDispatchThread = SwingUtilities.isEventDispatchThread();

			//	on the EDT the disconnect runs on its own thread
			if( isEventDispatchThread )
			{
				new NamedThread( runnable, "MiscUlrsDisconnector" ).start();

				if( ipv6CookbookHostOverride == null )
				{
					return;
				}
			}

			// Off the EDT the disconnect runs synchronously on the calling thread.
			runnable.run();
		}

	static boolean startRequester( MiscUrlsConnection c )
		{
			return c.startRequesterIfNeeded();
		}

	static String buildIpv4UrlFor( MiscUrlsConnection c )
		{
			return c.buildIpv4Url();
		}

	static boolean setRequestPending( MiscUrlsConnection c, boolean isRequestPending )
		{
			// Returns the value just stored.
			return c.requestPending = isRequestPending;
		}

	static void handleConnectFailed( MiscUrlsConnection c )
		{
			c.onConnectFailed();
		}

	static void disconnectFrom( MiscUrlsConnection c, int disconnectReason )
		{
			c.disconnectSafely( disconnectReason );
		}
}
