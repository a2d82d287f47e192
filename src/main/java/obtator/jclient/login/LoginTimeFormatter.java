package obtator.jclient.login;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times for the login log, with the time zone so entries compare across machines.
 */
public final class LoginTimeFormatter {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS z";

    public static String format(final Date date) {
        // SimpleDateFormat is not thread safe, so each call makes its own.
        return date == null ? "null" : new SimpleDateFormat(PATTERN).format(date);
    }

    private LoginTimeFormatter() {
    }
}
