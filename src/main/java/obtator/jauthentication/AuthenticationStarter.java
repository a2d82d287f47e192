/*
 * Runnable bridge whose run calls AuthenticationTask.runAuthenticate on the task given at
 * construction.
 */
package obtator.jauthentication;

class AuthenticationStarter implements Runnable {
  final AuthenticationTask owner;
  
  AuthenticationStarter(AuthenticationTask owner) {
    this.owner=owner;
  }
  
  @Override
  public void run() {
    AuthenticationTask.runAuthenticate(owner);
  }
}
