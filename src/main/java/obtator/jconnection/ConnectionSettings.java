package obtator.jconnection;

/**
 * The SSL choice of a connection.
 */
public interface ConnectionSettings {
    /**
     * TRUE or FALSE when SSL was chosen explicitly, null when not.
     */
    Boolean getSslRequired();
}
