package obtator.jconnection;

import java.awt.Font;
import java.awt.Window;
import java.util.Locale;
import java.util.Map;
import obtator.jclient.login.LoginContext;
import obtator.ji18n.Branding;

/**
 * Interface to provide client integration points to jconnection.
 *
 */
public interface ClientContext extends LoginUi {
    /**
     * Called by jconnection with the details of a dropped connection.
     */
    public void handleDisconnect(DisconnectDetails details);

    /**
     * Waits up to timeoutMs for the application's controls to be set up; false on a timeout.
     */
    boolean waitForInitialization(int timeoutMs);

    void reset();

    void setEnabled(boolean enabled);

    String getAccountId();

    boolean isDemoMode();

    Window getParentWindow();

    void showMessage(String message);

    LoginContext getLoginPanel();

    /**
     * Features are identified by integer codes.
     */
    boolean isFeatureEnabled(int feature);

    boolean isReadOnly();

    Map<String, String> getSettings();

    Branding getMessageBundle();

    boolean isSecure();

    Font getFont();

    boolean isTestMode();

    boolean isVisible();

    Locale getLocale();

    String getTitle();

    boolean isCompact();

    boolean isRememberLogin();
    /**
     * Whether conditional warnings (SLogging.Warning) are reported; Logs asks this.
     */
    boolean isWarningReportingEnabled();
}
