/*
 * Marker type; handleFocusTransfer uses the nearest such ancestor as the group where a focused
 * button may be clicked.
 */
package obtator.trader.common.document;

public interface FocusGroupMarker {
}
