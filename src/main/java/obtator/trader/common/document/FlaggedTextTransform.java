/*
 * String mapping whose case-changing implementations act only while CharFilterBase.isEnabled() is
 * true.
 */
package obtator.trader.common.document;

public interface FlaggedTextTransform {
    String transform(String text);
}
