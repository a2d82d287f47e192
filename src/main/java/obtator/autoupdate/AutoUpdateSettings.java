package obtator.autoupdate;

/**
 * Defaults that depend on the update channel.
 */
public class AutoUpdateSettings {
    /**
     * Applicants have no live account yet, so their default trading mode is paper.
     */
    public static boolean isPaperTradingDefault() {
        return AutoUpdateChecker.isApplicantChannel();
    }
}
