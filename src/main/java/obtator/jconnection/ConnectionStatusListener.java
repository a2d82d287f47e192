/*
 * Callbacks for online/offline changes, completed connections, named property updates and text
 * messages from a connection.
 */
package obtator.jconnection;

/**
 * Listener for connection status changes.
 *
 */
public interface ConnectionStatusListener {

  public void onOnlineChanged(boolean isOnline);

  public void onConnected();

  public void onPropertyChanged(String propertyName, String propertyValue);

  public void onMessage(String message);
}
