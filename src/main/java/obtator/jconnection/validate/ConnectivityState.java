package obtator.jconnection.validate;

import obtator.jconnection.ServerEndpoint;

/**
 * Describes the state of a connectivity validation check.
 * 
 *
 */
public interface ConnectivityState {
	//-------------------------------------------------------------------------
	int getAttemptCount();
	
	ServerEndpoint getConnection();

	void reset();

	long getTimeoutMillis();

	boolean isValid();

	void stop();
}
