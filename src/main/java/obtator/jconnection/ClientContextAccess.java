package obtator.jconnection;

/**
 * Gives jconnection access to the client context, if one is set up.
 *
 */
public class ClientContextAccess {

  /**
   * Returns null until FixLogonFactoryLoader is initialized, so callers must handle a missing
   * context.
   */
  public static ClientContext getClientContext() {
    return FixLogonFactoryLoader.isInitialized() ?
        FixLogonFactoryLoader.getFactory().getContext() : null;
  }

}
