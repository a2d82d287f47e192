/*
 * Marker type; a button implementing it is never clicked by NumericField.handleFocusTransfer.
 */
package obtator.trader.common.document;

public interface FocusSkipMarker {
}
