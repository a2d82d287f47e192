package obtator.jauthentication;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server's NS_AUTH_START parameters say about one authentication: long passwords, the
 * demo or paper user it assigns, the token protocols on offer and the permanent-token terms.
 */
public class AuthConfig {
   private boolean longPasswordAllowed;
   private String demoUser;
   private String paperUser;
   private int permTokenRequired;
   private int permTokenOffer;
   private int tokenVersion;
   private List<TokenProtocol> tokenProtocols = new ArrayList<>();
   private TokenProtocol tokenProtocol = TokenProtocol.NONE;

   public boolean isLongPasswordAllowed() {
      return longPasswordAllowed;
   }

   public void setLongPasswordAllowed(boolean longPasswordAllowed) {
      this.longPasswordAllowed = longPasswordAllowed;
   }

   public String getDemoUser() {
      return demoUser;
   }

   public void setDemoUser(String demoUser) {
      this.demoUser = demoUser;
   }

   /** The paper user the server maps the login to. */
   public String getCipher() {
      return paperUser;
   }

   public void setCipher(String paperUser) {
      this.paperUser = paperUser;
   }

   public int getPermTokenRequired() {
      return permTokenRequired;
   }

   public void setPermTokenRequired(int permTokenRequired) {
      this.permTokenRequired = permTokenRequired;
   }

   public int getPermTokenOffer() {
      return permTokenOffer;
   }

   public void setPermTokenOffer(int permTokenOffer) {
      this.permTokenOffer = permTokenOffer;
   }

   public int getTokenVersion() {
      return tokenVersion;
   }

   public void setTokenVersion(int tokenVersion) {
      this.tokenVersion = tokenVersion;
   }

   public List<TokenProtocol> getTokenProtocols() {
      return tokenProtocols;
   }

   public void setTokenProtocols(List<TokenProtocol> tokenProtocols) {
      this.tokenProtocols = tokenProtocols;
   }

   public TokenProtocol getTokenProtocol() {
      return tokenProtocol;
   }

   public void setTokenProtocol(TokenProtocol tokenProtocol) {
      this.tokenProtocol = tokenProtocol;
   }
}
