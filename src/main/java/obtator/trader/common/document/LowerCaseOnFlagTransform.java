/*
 * Lower-cases text with the default locale only while CharFilterBase.isEnabled() is true; null
 * passes through unchanged.
 */
package obtator.trader.common.document;

 final class LowerCaseOnFlagTransform implements FlaggedTextTransform {
    @Override
    public String transform(String text) {
        if (CharFilterBase.isEnabled()) {
            return text == null ? text : text.toLowerCase();
        }
        return text;
    }
}
