package obtator.jutils;

/**
 * Throwables that the client logs to mark a place in the code rather than a failure.
 */
public final class SLogging {

    private SLogging() {
    }

    /**
     * Logged with a warning so the log shows where it was raised. A conditional warning is only
     * reported when the client context enables warning reports.
     */
    public static class Warning extends Exception {
        private static final long serialVersionUID = 1L;
        private final boolean conditional;

        public Warning(String message) {
            this(message, false);
        }

        public Warning(String message, boolean conditional) {
            super(message);
            this.conditional = conditional;
        }

        public boolean isConditional() {
            return conditional;
        }
    }

    /**
     * A report handed to the diagnostics; the message names what is reported.
     */
    public static class DiagnosticsReport extends Exception {
        private static final long serialVersionUID = 1L;

        public DiagnosticsReport(String name) {
            super(name);
        }
    }
}
