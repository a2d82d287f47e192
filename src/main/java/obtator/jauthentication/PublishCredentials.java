package obtator.jauthentication;

/**
 * The second-factor device a user chose: its protocol and the device's name and id, as they are
 * kept in the settings.
 */
public class PublishCredentials {
   private final TokenProtocol authMethod;
   private final String deviceName;
   private final String deviceId;

   public PublishCredentials(TokenProtocol authMethod, String deviceName, String deviceId) {
      this.authMethod = authMethod;
      this.deviceName = deviceName;
      this.deviceId = deviceId;
   }

   public TokenProtocol getAuthMethod() {
      return authMethod;
   }

   public String getDeviceName() {
      return deviceName;
   }

   public String getDeviceId() {
      return deviceId;
   }
}
