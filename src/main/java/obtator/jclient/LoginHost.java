package obtator.jclient;

import obtator.jclient.login.TwsLoginSettings;
import trader.common.WindowOwner;

/**
 * The window a login runs in, as the login controller sees it: the settings and form it reads,
 * and the calls it makes when the login ends.
 */
public interface LoginHost extends WindowOwner {
    TwsLoginSettings getLoginSession();

    LoginDialogPanel getLoginForm();

    boolean isStoreSettingsSelected();

    boolean isMigrateSettingsSelected();

    boolean isDemoAllowed();

    void onLoginSuccess();

    void requestExit();

    void exitSession(Runnable callback);

    void showUpdateRequired(String suffix);
}
