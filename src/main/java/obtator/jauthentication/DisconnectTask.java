/*
 * Runnable that disconnects the owner's connection with DISCONNECT_BY_DESIGN and then applies the
 * owner's login session settings through JtsIniSettings.apply.
 */
package obtator.jauthentication;

import obtator.jclient.login.LoginSession;
import obtator.jconnection.DisconnectReason;
import obtator.jsetting.JtsIniSettings;

class DisconnectTask implements Runnable
{
  final Authenticator owner;

  DisconnectTask(Authenticator owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    String flag = Flags.getFlag();
    // The login session is looked up only after disconnect returns, so the settings are applied
    // after the disconnect call has run.
    Authenticator.getConnection(this.owner).disconnect(this.owner.getSession(), DisconnectReason.DISCONNECT_BY_DESIGN);
    LoginSession session = Authenticator.getLoginSession(this.owner);
    // a missing login session leaves the settings untouched
    if (flag != null) {
      if (session == null)
        return;
      // With a flag present, the session is read a second time after the null check, and that
      // second value is the one applied.
      session = Authenticator.getLoginSession(this.owner);
    }
    if (session != null)
      JtsIniSettings.apply(session.getSettings());
  }
}
