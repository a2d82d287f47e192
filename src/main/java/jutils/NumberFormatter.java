package jutils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A DecimalFormat with '.' as the decimal separator and no grouping, whatever the user's locale.
 */
public class NumberFormatter extends DecimalFormat {
    private static final long serialVersionUID = 1L;

    public NumberFormatter(String pattern) {
        super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** A fresh parser/formatter for whole numbers. */
    public static NumberFormat getDefaultInteger() {
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.US);
        format.setGroupingUsed(false);
        return format;
    }
}
