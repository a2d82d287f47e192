package jutils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A SimpleDateFormat for fixed technical patterns: it always uses English names, whatever the
 * user's locale, so files and logs read the same everywhere.
 */
public class DatePatternFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    public DatePatternFormat(String pattern) {
        super(pattern, Locale.US);
    }
}
