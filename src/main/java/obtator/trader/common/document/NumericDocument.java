/*
 * FilteredDocument that admits digits and, while CharFilterBase.isEnabled() is true and negatives
 * are allowed, the minus sign; acceptsText returns true for every string.
 */
package obtator.trader.common.document;

public class NumericDocument extends FilteredDocument {
    private boolean negativeValuesAllowed;

    public NumericDocument(int maxLength, boolean strict) {
        this(maxLength, strict, true);
    }

    public NumericDocument(boolean negativeValuesAllowed) {
        // String.valueOf(Integer.MAX_VALUE) has 10 characters, so the limit is 11, leaving room
        // for a sign; strict is false.
        this(String.valueOf(Integer.MAX_VALUE).length() + 1, false, negativeValuesAllowed);
    }

    public NumericDocument(int maxLength, boolean strict, boolean negativeValuesAllowed) {
        super(maxLength, DEFAULT_FILTER, strict);
        this.negativeValuesAllowed = negativeValuesAllowed;
    }

    @Override
    protected boolean acceptsChar(char ch) {
        boolean endis = CharFilterBase.isEnabled();

        boolean validDigit = Character.isDigit(ch);
        if (endis) {
            validDigit = validDigit
                    || negativeValuesAllowed && ch == '-';
        }

        return validDigit;
    }

    @Override
    protected boolean acceptsText(String text) {
        return true;
    }
}
