/*
 * Document filter for the small input field that accepts only digit characters, passing the count
 * and background flag on to CharFilter.
 */
package obtator.jutils.inputmethod;

import obtator.trader.common.document.CharFilter;

class DigitDocument extends CharFilter {
    final SmallInputPaneUI owner;

    DigitDocument(SmallInputPaneUI owner, int digitCount, boolean useBackground) {
        super(digitCount, useBackground);
        this.owner = owner;
    }

    @Override
    protected boolean acceptsChar(char c) {
        // Character.isDigit also accepts Unicode digits from other scripts, not just ASCII 0 to 9.
        return Character.isDigit(c);
    }
}
