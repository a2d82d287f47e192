/*
 * Kinds of gateway a bridge reports through GatewayHandle.getType.
 */
package obtator.ibgconnect;

public enum BaseGatewayBridge$GatewayType {UNSPECIFIED, CTCI_OR_IBAPI, ISERVER }
