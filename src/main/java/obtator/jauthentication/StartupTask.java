/*
 * Runnable that calls Authenticator.startup with its owner, so startup can be run on another
 * thread.
 */
package obtator.jauthentication;

class StartupTask implements Runnable
{
  final Authenticator owner;

  StartupTask(Authenticator owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    Authenticator.startup(this.owner);
  }
}
