/*
 * String mapping implemented by the case transforms and PassThroughTransform.
 */
package obtator.trader.common.document;

public interface TextTransform {
    String transform(String text);
}
