/*
 * Ignores the caller's offset and always inserts at position 0, so typed text is prepended;
 * CharFilter.create builds this filter when the limit is UNLIMITED.
 */
package obtator.trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

// Insert at beginning, delete at end.
final class LeadingInsertFilter extends CharFilter {
  LeadingInsertFilter(int charLimit, TextTransform transform, boolean checkOnExit, char [] additionalAcceptables) {
    super(charLimit, transform, checkOnExit, additionalAcceptables, null);
  }

  @Override
  public void insertString(int offset, String s, AttributeSet set) throws BadLocationException {
    super.insertString(0, s, set);
  }
}
