package obtator.autoupdate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AutoUpdateChecker runs auto-update check.
 */
public class AutoUpdateChecker {
    private static final Logger log = LogManager.getLogger(AutoUpdateChecker.class);

    private AutoUpdateChecker() {
    }

    /**
     * Runs an update check and asks user to retry if check fails.
     * @throws InstalledLaunchersRunningException
     *      If cannot perform self-update check because of running instances
     */
    public static void runUpdateCheck() throws InstalledLaunchersRunningException {
        // Loops until checkForUpdate succeeds or the user declines;
        // InstalledLaunchersRunningException is not caught and goes to the caller.
        int checkFlag = PreferredChannel.getCheckFlag();
        boolean update = false;
        int retryCount = 0;

        do {
            try {
                AutoUpdateServiceProvider.getService().checkForUpdate();
                update = false;
            } catch (UpdateFailedException e) {
                log.catching(e);

                // The dialog is modal, so setVisible blocks until it is closed; closing it without
                // Try Again counts as no retry.
                UpdateErrorDialog dialog = new UpdateErrorDialog();
                dialog.setVisible(true);
                boolean retryRequested = dialog.isRetryRequested();
                // With the check flag at zero the process exits at once, with status 1 if a retry
                // was asked for and status 0 if not.
                if (checkFlag == 0) {
                    System.exit(retryRequested ? 1 : 0);
                }
                if (retryRequested) {
                    update = true;
                    log.info("Retrying [retryCount: {}]...", ++retryCount);
                } else {
                    log.info("Application exit");
                    System.exit(0);
                }
            }
        } while (update);
    }

    /**
     * Checks whether the applicant channel is selected.
     *
     * @return <b>true</b> if the applicant channel is selected
     */
    public static boolean isApplicantChannel() {
        // Throws NullPointerException if the service returns no preferred channel, which the dummy
        // can do.
        return AutoUpdateServiceProvider.getService().getPreferredChannel().equals(PreferredChannel.APPLICANT);
    }

    /**
     * Checks whether the alpha channel is selected.
     *
     * @return <b>true</b> if the alpha channel is selected
     */
    public static boolean isAlphaChannel() {
        return AutoUpdateServiceProvider.getService().getPreferredChannel().equals(PreferredChannel.ALPHA);
    }
}
