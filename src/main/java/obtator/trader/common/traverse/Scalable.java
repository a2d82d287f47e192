/*
 * Components that take FontScaler's size themselves instead of through setFont.
 */
package obtator.trader.common.traverse;

public interface Scalable
{
    void applyScale(int newFontSize);
}
