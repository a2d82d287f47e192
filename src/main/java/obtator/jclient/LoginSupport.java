package obtator.jclient;

import obtator.jsetting.JtsIniSettings;
import obtator.jclient.login.LoginState;
import obtator.trader.common.url.MiscUrl;

/**
 * Switches of the login form: the control flags that gate its branches (null: the normal branch
 * runs), e-mail login and the trading mode.
 */
public final class LoginSupport {
    private static String pendingTradingMode;

    private LoginSupport() {
    }

    public static String[] controlFlags() {
        return null;
    }

    /** Demo users log in with their e-mail address when the gateway says so. */
    public static boolean isEmailLoginSupported() {
        return MiscUrl.isEmailDemo();
    }

    /** "p" for paper, anything else is live ("l"). */
    public static String normalizeTradingMode(String mode) {
        return JtsIniSettings.paperTradingMode.equalsIgnoreCase(mode) || LoginState.isPaperRequested() && mode == null
                ? JtsIniSettings.paperTradingMode : JtsIniSettings.liveTradingMode;
    }

    /**
     * The modern layout has a live/paper switch instead of the combo box: remembers the mode it
     * starts in. The switch runs the window's mode action itself when the user changes it.
     */
    static void installTradingModeSwitch(String mode, Runnable modeAction) {
        pendingTradingMode = mode;
    }

    /** The mode the switch starts in, or null before the form set it up. */
    static String getTradingMode() {
        return pendingTradingMode;
    }
}
