package obtator.jauthentication;

/**
 * Holds the user name that the NS message classes test before their normal branches. It is set
 * from the start, so those branches run; NsConnectRequest may replace it.
 */
public class BaseMessage {
   private static String userName = BaseMessage.class.getSimpleName();

   public static String getUserName() {
      return userName;
   }

   public static void setUserName(String name) {
      userName = name;
   }
}
