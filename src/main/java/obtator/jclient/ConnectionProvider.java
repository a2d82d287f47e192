package obtator.jclient;

import obtator.jconnection.ClientContext;

/**
 * Supplies the ClientContext connection through a single getter.
 */
public interface ConnectionProvider {
    ClientContext getConnection();
}
