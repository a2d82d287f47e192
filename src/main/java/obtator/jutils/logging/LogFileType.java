package obtator.jutils.logging;

/**
 * The kinds of log files the program writes: each file is named prefix + ... + extension, the
 * encrypted ones "prefix.yyyyMMdd.HHmmss.ibgzenc".
 */
public enum LogFileType {
    LAUNCHER("launcher", ".log"),
    TWS("tws", ".log"),
    TWS_ENCRYPTED("tws", ".ibgzenc"),
    GATEWAY("gateway", ".log"),
    GATEWAY_ENCRYPTED("gateway", ".ibgzenc"),
    AUDIT_ENCRYPTED("audit", ".ibgzenc"),
    API("api", ".log"),
    API_ENCRYPTED("api", ".ibgzenc");

    private final String prefix;
    private final String extension;

    LogFileType(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public String logPrefix() {
        return prefix;
    }

    public String logExtension() {
        return extension;
    }
}
