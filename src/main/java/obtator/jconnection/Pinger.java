package obtator.jconnection;

/**
 * Checks a connection once per ping interval.
 */
public interface Pinger {
    void ping(int intervalMs);
}
