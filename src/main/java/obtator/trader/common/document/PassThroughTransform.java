/*
 * Returns its input unchanged, null included, with no flag check.
 */
package obtator.trader.common.document;

 final class PassThroughTransform implements TextTransform {
    @Override
    public String transform(String text) {
        return text;
    }
}
