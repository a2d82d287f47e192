/*
 * Holds read-only login state for the login flow: whether a read-only login was chosen, whether a
 * login is running, whether read-only mode is on, and whether a one-time session restore is
 * allowed. Most setters are plain volatile writes; setReadOnlyLogin masks its argument with the
 * static enabled switch, and setReadOnlyMode posts ListenerNotifier to the Swing event thread so
 * listeners receive isReadOnly(). startReadOnlyLogin swaps a soft session token for its read-only
 * form, restoreSession hands a one-shot restore to ReadOnlyLaunchUtils, and computeDigest is a
 * standalone SHA-1 helper.
 */
package obtator.jclient.readonly;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import obtator.jauthentication.AuthCallback;
import obtator.jauthentication.AuthClientHolder;
import obtator.jauthentication.AuthListener;
import obtator.jauthentication.AuthProgress;
import obtator.jauthentication.AuthTokenConverter;
import obtator.jauthentication.AuthenticationProtocol;
import obtator.jauthentication.ByteUtils;
import obtator.jauthentication.TokenType;
import obtator.jclient.LoginDialogView;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class TwsReadOnlyLaunchController
{
    private volatile boolean readOnlyLogin;
    private volatile boolean loginInProgress;
    private volatile boolean readOnlyMode;
    private volatile boolean restoreAllowed;
    private volatile LoginDialogView controller;
    private volatile ReadOnlyContext context;
    /**
     * Plain HashSet, so adding an equal listener twice keeps one entry; ListenerNotifier reads it
     * through getListeners and copies it before iterating.
     */
    private final Set<ReadOnlyListener> listeners = new HashSet();
    /**
     * One reusable task, posted again on each setReadOnlyMode call that gets past its checks.
     */
    private final Runnable notifyTask = new ListenerNotifier(this);

    public boolean isReadOnlyLogin()
    {
        return readOnlyLogin;
    }

    public boolean isReadOnlyMode()
    {
        return readOnlyMode;
    }

    public boolean isLoginInProgress()
    {
        return loginInProgress;
    }

    public ReadOnlyContext getContext()
    {
        return context;
    }

    public boolean hasController()
    {
        return controller != null;
    }

    public LoginDialogView getController()
    {
        return controller;
    }

    public void setReadOnlyLogin(boolean readOnlyLogin)
    {
        // With strings null the stored flag is true only if both the argument and enabled are
        // true, e.g. setReadOnlyLogin(true) with enabled false stores false.
        this.readOnlyLogin = ReadOnlyLaunchUtils.getStrings()==null?readOnlyLogin && enabled:readOnlyLogin;
    }

    public void setContext(ReadOnlyContext readOnlyContext)
    {
        context = readOnlyContext;
    }

    public void setController(LoginDialogView controller)
    {
        this.controller = controller;
    }

    public void clearLoginInProgress()
    {
        loginInProgress = false;
    }

    public void setRestoreAllowed(boolean restoreAllowed)
    {
        this.restoreAllowed = restoreAllowed;
    }

    public void setLoginInProgress(boolean loginInProgress)
    {
        this.loginInProgress = loginInProgress;
    }

    public void startReadOnlyLogin(AuthenticationProtocol authenticationProtocol)
    {
        // Set before any checks, so the flag is on even when the protocol or its token is null.
        loginInProgress = true;
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        if (aString!=null||authenticationProtocol!=null)
        {
            AuthListener originalToken = authenticationProtocol.getSessionToken();
            if (aString!=null||originalToken!=null)
            {
                // With strings null only a SOFT token is converted through
                // AuthTokenConverter.convertStToRst; other token types are left in place.
                if (aString!=null||originalToken.getType() == TokenType.SOFT)
                {
                    AuthListener authListener = aString!=null?originalToken:AuthTokenConverter.convertStToRst(originalToken);
                    Logs.logInfo(String.format("In TwsReadOnlyLaunchController-startReadOnlyLogin: changing to read-only token: originalToken=%s newReadOnlyToken=%s", new Object[] { originalToken, authListener }));
                    authenticationProtocol.setSessionToken(authListener);
                }
            }
        }
    }

    public void setReadOnlyMode(boolean readOnlyMode)
    {
        // With strings null an unchanged value returns without notifying; with strings set the
        // field is not written, yet the notifier is still posted.
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        if (aString==null)
        {
            if (this.readOnlyMode == readOnlyMode)
            {
                return;
            }
            this.readOnlyMode = readOnlyMode;
        }
        SwingUtilities.invokeLater(notifyTask);
    }

    /**
     * With strings null, true only when read-only mode, read-only login and enabled all hold; with
     * strings set, read-only mode alone decides.
     */
    public boolean isReadOnly()
    {
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        return readOnlyMode&&(aString!=null||this.readOnlyLogin&&(aString!=null||this.enabled));
    }

    public void addListener(ReadOnlyListener readOnlyListener)
    {
        listeners.add(readOnlyListener);
    }

    public void removeListener(ReadOnlyListener readOnlyListener)
    {
        listeners.remove(readOnlyListener);
    }

    /**
     * With strings null a restore runs only if it is allowed, a read-only login was chosen and the
     * protocol needs no second factor; restoreAllowed is cleared before performRestore, so a
     * second call returns false until setRestoreAllowed(true). Returns whether a restore ran; with
     * strings set it just reports restoreAllowed.
     */
    public boolean restoreSession(AuthClientHolder authClientHolder, AuthenticationProtocol authenticationProtocol, AuthCallback authCallback, AuthProgress authProgress, int i)
    {
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        boolean flag = false;
        if (aString!=null)
        {
            return restoreAllowed;
        }
        if (restoreAllowed&&readOnlyLogin)
        {
            if (!authenticationProtocol.requiresSecondFactor())
            {
                restoreAllowed = false;
                ReadOnlyLaunchUtils.performRestore(authClientHolder, authenticationProtocol, authCallback, authProgress, i);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Same digest without a suffix.
     */
    public static BigInteger computeDigest(BigInteger bigInteger, String s)
    {
        return computeDigest(bigInteger, s, null);
    }

    // SHA-1 over the ASCII text (with the optional suffix) followed by the number
    public static BigInteger computeDigest(BigInteger bigInteger, String s, String s1)
    {
        String[] aString = ReadOnlyLaunchUtils.getStrings();
        BigInteger bigInteger1 = null;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // With strings null a blank suffix is dropped, e.g. s "ab" with s1 "  " hashes "ab",
            // and with s1 "c" hashes "abc"; with strings set only the suffix is used.
            String s2 = aString!=null?s1:(StringUtils.isBlank(s1)?s:s + s1);
            // Going through a positive BigInteger drops any leading zero bytes of the text, and
            // getBytes turns each non-ASCII character into '?'.
            byte abyte0[] = new BigInteger(1, s2.getBytes("US-ASCII")).toByteArray();
            messageDigest.update(ByteUtils.stripLeadingZeros(abyte0));
            // toByteArray adds a 0x00 sign byte when the top bit is set, e.g. 128 gives 00 80;
            // both parts pass through ByteUtils.stripLeadingZeros before hashing.
            abyte0 = bigInteger.toByteArray();
            messageDigest.update(ByteUtils.stripLeadingZeros(abyte0));
            // Signum 1 keeps the result non-negative; on any exception the error is logged and
            // null is returned.
            bigInteger1 = new BigInteger(1, messageDigest.digest());
        }
        catch(Exception exception)
        {
            Logs.logErrorThrowable(exception);
        }
        return bigInteger1;
    }

    /**
     * Gives ListenerNotifier the live set, not a copy.
     */
    static Set getListeners(TwsReadOnlyLaunchController twsReadOnlyLaunchController)
    {
        return twsReadOnlyLaunchController.listeners;
    }

    /**
     * Global switch read by setReadOnlyLogin and isReadOnly while strings is null.
     */
    public static boolean enabled = true;
}
