package obtator.jconnection;

/**
 * Interface to provide client components to jconnection.
 *
 */
public interface ConnectionComponents {

  /**
   * Supplied through FixLogonFactoryLoader's factory. getContext is what ClientContextAccess
   * returns.
   */
  ServerMessageHandler getMessageHandler();

  ClientContext getContext();

}
