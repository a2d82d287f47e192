/*
 * Panel borders implementing this receive the new size from FontScaler.
 */
package obtator.trader.common.traverse;

public interface ScaleApplier {
    public void setFontSize(int fontSize);
}
