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
    private static Runnable tradingModeAction;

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
     * starts in and the action to run when it changes.
     */
    static void installTradingModeSwitch(String mode, Runnable modeAction) {
        pendingTradingMode = mode;
        tradingModeAction = modeAction;
    }

    static String getTradingMode() {
        return pendingTradingMode;
    }

    static void setTradingMode(String mode) {
        pendingTradingMode = normalizeTradingMode(mode);
        if (tradingModeAction != null) {
            tradingModeAction.run();
        }
    }
}
