/*
 * Returns text unchanged while CharFilterBase.isDisabled() is true, otherwise upper-cases it with
 * the default locale; null stays null.
 */
package obtator.trader.common.document;

 final class UpperCaseTransform implements TextTransform {
    @Override
    public String transform(String text) {
        if (CharFilterBase.isDisabled()) {
            return text;
        }
        return text == null ? text : text.toUpperCase();
    }
}
