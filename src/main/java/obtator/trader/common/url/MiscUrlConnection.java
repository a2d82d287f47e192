/*
 * Provides a cipher holder that answers every callback with no action and every query with an
 * inactive, unauthenticated, empty state. Query methods return false, null, SecurityMode.EMPTY or
 * CipherStatus.UNKNOWN; the one object held per instance is a read-only launch controller created
 * with it. MiscUrlsConnection.sendMessage builds one through the package constructor and passes it
 * as the holder of the ActionTarget it sends.
 */
package obtator.trader.common.url;

import java.util.Date;
import java.util.Locale;

import obtator.iserver.IsvToken;
import obtator.jauthentication.AbstractCipherHolder;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthResponse;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.SecurityMode;
import obtator.jauthentication.TaggedLabel;
import obtator.jauthentication.crypt.CipherHandle;
import obtator.jauthentication.crypt.CipherStatus;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginSession;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;

class MiscUrlConnection extends AbstractCipherHolder
{
	/**
	 * Created with each instance and returned by getReadOnlyController, the one query here that
	 * answers with a live object.
	 */
	private final TwsReadOnlyLaunchController readonlyState = new TwsReadOnlyLaunchController();

	/**
	 * Private, so instances only come from the package constructor that takes a FetchTask.
	 */
	private MiscUrlConnection()
		{
		}

	/**
	 * Ready, error, tag, text, auth and subscription callbacks all have empty bodies and leave no
	 * state behind.
	 */
	@Override
	public void onReady()
		{
		}

	@Override
	public void setClientVersion( int version )
		{
		}

	@Override
	public void setLoginSession( LoginSession session )
		{
		}

	@Override
	public void onError( int errorCode, String errorMessage )
		{
		}

	@Override
	public void onTagged( int tagId, TaggedLabel label )
		{
		}

	@Override
	public void onTaggedIcon( int tagId, TaggedLabel label, IconProvider icon )
		{
		}

	@Override
	public void onTextUpdate( int textId, String text, int boolPrev )
		{
		}

	@Override
	public void onCancel( int cancelCookie )
		{
		}

	@Override
	public void onRemove( int removalId )
		{
		}

	@Override
	public void onFlag( int flagCode )
		{
		}

	@Override
	public void onEnd()
		{
		}

	@Override
	public void onDone()
		{
		}

	@Override
	public void onSignal( int signalType )
		{
		}

	@Override
	public void onReset( int resetId )
		{
		}

	@Override
	public void onNotify( int messageCode )
		{
		}

	@Override
	public void onMessage( AuthResponse source )
		{
		}

	@Override
	public void onSubscribe( int subscriptionId, AuthResponse source, String subscriptionType, Date expiryDate, AuthListener3 handler, boolean isBag )
		{
		}

	@Override
	public void onAuth( int authId, final AuthListener3 handler )
		{
		}

	@Override
	public void onAuthCancel( int authId, final AuthListener3 handler )
		{
		}

	@Override
	public void onRun( Runnable task, AuthListener3 listener )
		{
		}

	@Override
	public void onAuthEnd( int authId, AuthListener3 handler )
		{
		}

	/**
	 * No user is associated with this holder, so any caller gets null here.
	 */
	@Override
	public BeeUser getUser()
		{
			return null;
		}

	/**
	 * Every state query below reports false, so the holder never appears open, authenticated,
	 * running or connected.
	 */
	@Override
	public boolean isOpen()
		{
			return false;
		}

	@Override
	public boolean isAuthenticated()
		{
			return false;
		}

	@Override
	public boolean isPaused()
		{
			return false;
		}

	@Override
	public boolean isAutoLogin()
		{
			return false;
		}

	@Override
	public boolean isRunning()
		{
			return false;
		}

	@Override
	public void onResult( int messageCode )
		{
		}

	@Override
	public boolean isStopping()
		{
			return false;
		}

	@Override
	public boolean isTimedOut()
		{
			return false;
		}

	/**
	 * Returns SecurityMode.EMPTY instead of null.
	 */
	@Override
	public SecurityMode getSecurityMode()
		{
			return SecurityMode.EMPTY;
		}

	/**
	 * Fixed text naming this holder, the only descriptive value it supplies; label, ISV token, key
	 * name, address and path all come back null.
	 */
	@Override
	public String getDescription()
		{
			return "Misc Url requestor connection";
		}

	@Override
	public String getLabel()
		{
			return null;
		}

	@Override
	public IsvToken getIsvToken()
		{
			return null;
		}

	@Override
	public boolean isConnecting()
		{
			return false;
		}

	@Override
	public boolean isClosed()
		{
			return false;
		}

	@Override
	public boolean isRetrying()
		{
			return false;
		}

	@Override
	public boolean isDisconnected()
		{
			return false;
		}

	@Override
	public boolean isSubscribed()
		{
			return false;
		}

	@Override
	public boolean isLive()
		{
			return false;
		}

	/**
	 * The same controller object is returned on every call.
	 */
	@Override
	public TwsReadOnlyLaunchController getReadOnlyController()
		{
			return readonlyState;
		}

	@Override
	public String getValue()
		{
			return null;
		}

	@Override
	public Boolean getFlag()
		{
			return null;
		}

	@Override
	public Locale getLocale()
		{
			return null;
		}

	@Override
	public void onNotice( int errorId, String message )
		{
		}

	@Override
	public boolean isActive()
		{
			return false;
		}

	/**
	 * No cipher is available for any key id or mode.
	 */
	@Override
	public CipherHandle getCipher( int keyId, boolean isEcbMode )
		{
			return null;
		}

	/**
	 * Status is reported as unknown rather than ready or failed.
	 */
	@Override
	public CipherStatus getCipherStatus()
		{
			return CipherStatus.UNKNOWN;
		}

	@Override
	public boolean isLogged()
		{
			return false;
		}

	/**
	 * Setters keep nothing, so getters still answer null or false afterwards.
	 */
	@Override
	public void setName( String name )
		{
		}

	@Override
	public void setFlagged( boolean enabled )
		{
		}

	@Override
	public String getKeyName()
		{
			return null;
		}

	@Override
	public void onKeyChanged( String keyName )
		{
		}

	@Override
	public void onRefresh()
		{
		}

	@Override
	public boolean isPending()
		{
			return false;
		}

	@Override
	public String getAddress()
		{
			return null;
		}

	@Override
	public String getPath()
		{
			return null;
		}

	/**
	 * The FetchTask argument is not used; sendMessage passes null for it.
	 */
	MiscUrlConnection( FetchTask marker )
		{
			this();
		}
}
