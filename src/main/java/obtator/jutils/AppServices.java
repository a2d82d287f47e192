package obtator.jutils;

import obtator.jclient.AdInfoHolder;
import obtator.jclient.login.TwsLoginSettings;

/**
 * The program-wide services of the login client, reached through getInstance.
 */
public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    private final LoginTracker loginTracker = new LoginTracker();

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public LoginTracker getLoginTracker() {
        return loginTracker;
    }

    /** True while the login uses SSL: the misc URLs then keep SSL on whatever the server says. */
    public boolean isFlagSet() {
        return StringUtils.getLoginContext().isSecureConnection();
    }

    /** The stored state of the second-factor notice (jts.ini Logon/dsaAdInfo). */
    public AdInfoHolder getAdInfo() {
        return ((TwsLoginSettings) StringUtils.getLoginContext()).getAdInfo();
    }

    /** QA-only settings are read only for users of the QA scope. */
    public boolean isQaEnabled() {
        return StringUtils.getLoginContext().isQaScope();
    }
}
