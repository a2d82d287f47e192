/*
 * Interface for looking up a server host by connection index, connecting, disconnecting and
 * setting a status listener.
 */
package obtator.jconnection;

import java.io.IOException;

public interface ConnectionHandler {

	String getServerHost(int connectionIndex) throws IOException;

	void disconnect();

	void connect();

	void setStatusListener(DisconnectDetails listener);

}
