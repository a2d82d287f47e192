package obtator.jconnection;

/**
 * Marker interface for connection events.
 *
 */
public interface ConnectionEvent {
}
