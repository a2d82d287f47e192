package obtator.autoupdate;

/**
 * The update channels a user can prefer. The nightly channel is offered only when the update
 * service enables it; the applicant channel is assigned, never chosen.
 */
public enum PreferredChannel {
    ALPHA,
    BETA,
    NIGHTLY,
    APPLICANT;

    /**
     * Guard flags read by the update code: a non-zero check flag and a zero flow flag select the
     * normal branches.
     */
    private static int checkFlag = 1;
    private static int flowFlag = 0;

    public static int getCheckFlag() {
        return checkFlag;
    }

    public static int getFlowFlag() {
        return flowFlag;
    }

    public static void setFlowFlag(int value) {
        flowFlag = value;
    }

    public boolean isEnabled() {
        if (this == NIGHTLY) {
            return AutoUpdateServiceProvider.getService().isNightlyChannelEnabled();
        }
        return this != APPLICANT;
    }
}
