/*
 * Runs on the event thread after recordAttempt and shows the competition dialog for the previous
 * user and login time over the main window. It carries the response and auth listener for
 * LoginCompetitionListener, which uses them when the user chooses.
 */
package obtator.jconnection;

import java.awt.Window;
import java.util.Date;

import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthResponse;

class ContinueLoginTask implements Runnable {
   
   final boolean firstAttempt;
   final boolean userChanged;
   final AuthResponse response;
   final AuthListener3 authListener;
   final String user;
   final Date date;
   final ConnectionBase connection;
   
   ContinueLoginTask(ConnectionBase connection, boolean firstAttempt, boolean userChanged, AuthResponse authReponse, AuthListener3 authListener, String localLogin, Date lastLogin) {
      this.connection = connection;
      this.firstAttempt = firstAttempt;
      this.userChanged = userChanged;
      this.response = authReponse;
      this.authListener = authListener;
      this.user = localLogin;
      this.date = lastLogin;
   }

   @Override
   public void run() {
      boolean isTestMode = ServerEndpoint.isTestMode();
      boolean goToReadWrite = firstAttempt;
      
      // Outside test mode, a first attempt offers read-write only if the state is not 3: for
      // example, firstAttempt true with state 3 gives false. In test mode firstAttempt passes
      // through unchanged.
      if ((!isTestMode) && (goToReadWrite)) {
         goToReadWrite = ConnectionBase.getState(connection) != 3;
      } 
       
      final Window window = connection.getMainWindow();
      LoginCompetitionListener listener = new LoginCompetitionListener(this, goToReadWrite, window);
      
      connection.showCompetition(user, date, window, listener);
   }
}
