/*
 * Narrows acceptance to Character.isDigit chars the inherited test also passes, leaving ASCII
 * digits, since this constructor lists no extra chars.
 */
package obtator.trader.common.document;

final class DigitFilter extends CharFilter {
  DigitFilter(int charLimit, boolean checkOnExit) {
    super(charLimit, checkOnExit);
  }

  @Override
  protected boolean acceptsChar(char c) {
    boolean ret = Character.isDigit(c);
    ret = ret && super.acceptsChar(c);
    return ret;
  }
}
