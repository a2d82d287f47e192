/*
 * Modes a bridge reports through GatewayHandle.getMode; isInProcess tests for INPROCESS.
 */
package obtator.ibgconnect;

public enum BaseGatewayBridge$GatewayMode {NORMAL, INPROCESS}
