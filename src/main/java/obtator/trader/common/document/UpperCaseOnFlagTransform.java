/*
 * Upper-cases text with the default locale only while CharFilterBase.isEnabled() is true; null
 * passes through unchanged.
 */
package obtator.trader.common.document;

 final class UpperCaseOnFlagTransform implements FlaggedTextTransform {
    @Override
    public String transform(String text) {
        if (CharFilterBase.isEnabled()) {
            return text == null ? text : text.toUpperCase();
        }
        return text;
    }
}
