/*
 * Gives access to the current login session and its reconnectable connection.
 */
package obtator.jclient.readonly;

import obtator.jclient.login.LoginSession;
import obtator.jconnection.ReconnectableConnection;

public interface ReadOnlyContext {

    LoginSession getSession();

    ReconnectableConnection getConnection();
}
