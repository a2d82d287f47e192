package obtator.jauthentication;

import obtator.jclient.readonly.TwsReadOnlyLaunchController;

/**
 * Where a code prompt finds the read-only login settings of its connection.
 */
public interface AuthSettings {
   TwsReadOnlyLaunchController getReadOnlyLaunch();

   /** A read-only login was chosen, so no authentication method needs choosing. */
   default boolean isAuthSelected() {
      TwsReadOnlyLaunchController launch = getReadOnlyLaunch();
      return launch != null && launch.isReadOnlyLogin();
   }
}
