package obtator.jconnection;

/**
 * Whether a login also tries the hot backup servers of its host.
 */
public enum HotBackupStrategy {
    ON,
    OFF;

    public boolean on() {
        return this == ON;
    }
}
