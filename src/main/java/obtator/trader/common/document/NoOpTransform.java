/*
 * Returns its input unchanged, null included, whatever any flag says.
 */
package obtator.trader.common.document;

 final class NoOpTransform implements FlaggedTextTransform {
    @Override
    public String transform(String text) {
        return text;
    }
}
