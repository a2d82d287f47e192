/*
 * Callbacks that report the user's choice on a competing login, and that supply the competition
 * type.
 */
package obtator.jconnection;

public interface CompetitionListener {
   public void onUserContinueLogin();
   public void onUserTerminateLogin();
   public void onUserSwitchedToRW();
   public CompetitionType getCompetitionType();
}
