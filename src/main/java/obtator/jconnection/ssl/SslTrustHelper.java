/*
 * Builds TLS socket factories that judge trust through a HostnameTrustManager for one host. Also
 * offers package-level helpers that check a chain against the platform's default trust, and that
 * ask the user through a dialog whether to go on.
 */
package obtator.jconnection.ssl;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.SwingUtilities;

import obtator.feature.welcome.WelcomeState;
import obtator.jutils.Logs;

public class SslTrustHelper 
{
	/**
	 * One store shared by every caller of getHolder.
	 */
	private static final CertificateStore holder = new CertificateStore();
	
	public static CertificateStore getHolder()
	{
		return holder;
	}
	
	private SslTrustHelper()
	{
	}
	
	/**
	 * Any failure while creating the trust manager or context is rethrown as IOException.
	 */
	public static SocketFactory createSocketFactory(final String hostname) throws IOException
	{
	  SSLContext ctx;
		try 
		{
			HostnameTrustManager trustManager = new HostnameTrustManager(hostname);
			ctx = SSLContext.getInstance("TLS");
		  ctx.init(null, new TrustManager[]{ trustManager }, null);
		  return ctx.getSocketFactory();
		} 
		catch (Exception e) 
		{
			throw new IOException("Unable to initialize SSL Factory", e);
		}
	}
	
	/**
	 * Returns false when the user declines and true when they accept within 30 seconds. It throws
	 * when they accept later, and the time counted includes the whole dialog.
	 */
	private static boolean checkConnectionWindow(CertificateCheckException cce) throws ValidationTimeoutException
	{
		AtomicBoolean accepted = new AtomicBoolean();
  	WelcomeState.getInstance().setDialogOpen(true);
  	Runnable runnable = new WelcomeDialogLauncher(cce, accepted);
  	
  	final long startTime = System.currentTimeMillis();
  	// invokeAndWait cannot be called from the event thread, so the dialog runs directly there;
  	// from any other thread the caller blocks until it closes.
  	if(SwingUtilities.isEventDispatchThread())
  	{
  		runnable.run();
  	}
  	else
  	{
  		try 
  		{
  			SwingUtilities.invokeAndWait(runnable);
  		} 
  		catch (Exception e) 
  		{
  			Logs.logError("Exception during invokeAndWait", e);
  		}
  	}
  	// Reset even when invokeAndWait failed, since that exception is caught above.
  	WelcomeState.getInstance().setDialogOpen(false);
  	
  	if(!accepted.get())
  	{
  		return false;
  	}
  	final long delta = System.currentTimeMillis() - startTime;
  	// Example: an acceptance after 45000 ms is over the 30000 ms limit, so the message reports 45
  	// second(s) and the method throws.
  	if(delta <= (1000L * 30L))
  	{
  		return true;
  	}
  	// accepted, but the socket has been waiting too long
  	String ex = "SSL Socket was open for " + (delta / 1000L) + " second(s) during security exception window, aborting connection due to timeout";
  	Logs.logInfo(ex);
  	throw new ValidationTimeoutException(ex);
	}
	
	private static void checkServerTrusted2( final X509Certificate[] chain, final String authType) throws CertificateException 
  {
    try 
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trust material.
      factory.init((KeyStore) null);
      TrustManager[] trustManagers = factory.getTrustManagers();
      if (trustManagers != null) 
      {
        for (TrustManager trustManager : trustManagers) 
        {
          // the first X509 trust manager decides
          if (trustManager instanceof X509TrustManager) 
          {
            ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            return;
          }
        }
      }
      // Reached when no X509TrustManager is returned, so an empty list is never treated as
      // trusted.
      throw new CertificateException("Missing trust manager");
    } 
    catch (KeyStoreException kse) 
    {
      throw new CertificateException("SSL KeyStore invalid", kse);
    } 
    catch (NoSuchAlgorithmException nsae) 
    {
      throw new CertificateException("SSL server trust problem", nsae);
    }
  }
	
	/**
	 * Package-level entry points to the private checks above.
	 */
	static void verifyWithDefaultTrust(X509Certificate[] chain, String authType) throws CertificateException
	{
		checkServerTrusted2(chain, authType);
	}
	
	static boolean confirmConnection(CertificateCheckException cce) throws ValidationTimeoutException
	{
		return checkConnectionWindow(cce);
	}
}
