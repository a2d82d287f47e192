package obtator.jconnection;

/**
 * Describes the current connection's branding; texts of a non-default one may have own keys.
 */
public interface ConnectionInfo {
    boolean isDefault();
}
