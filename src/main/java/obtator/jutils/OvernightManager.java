package obtator.jutils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The date that daily checks are keyed on.
 */
public final class OvernightManager {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

    private OvernightManager() {
    }

    /** Today in the local time zone, as yyyyMMdd. */
    public static String getTodayDate() {
        return LocalDate.now().format(FORMAT);
    }
}
