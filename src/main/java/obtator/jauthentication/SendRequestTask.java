/*
 * Runnable that asks the owner's connection to reconnect with the owner's login session. With
 * Flags.getFlag() non-null, it first returns when the connection is not a ReconnectableConnection.
 */
package obtator.jauthentication;

import obtator.jconnection.ReconnectableConnection;

class SendRequestTask implements Runnable
{
  final Authenticator owner;

  SendRequestTask(Authenticator owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
	if (Flags.getFlag() != null)
      if (!(Authenticator.getConnection(this.owner) instanceof ReconnectableConnection))
        return;
    ((ReconnectableConnection)Authenticator.getConnection(this.owner)).reconnect(Authenticator.getLoginSession(this.owner));
  }
}
