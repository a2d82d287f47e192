/*
 * Runnable that, when run, passes its stored Authenticator and IsvToken to Authenticator.connect,
 * so the connect step can be handed to an executor or thread.
 */
package obtator.jauthentication;

import obtator.iserver.IsvToken;

class ConnectTask implements Runnable
{
  final IsvToken connection;
  final Authenticator owner;

  ConnectTask(Authenticator owner, IsvToken connection)
  {
    this.owner = owner;
    this.connection = connection;
  }

  @Override
  public void run()
  {
    Authenticator.connect(this.owner, this.connection);
  }
}
