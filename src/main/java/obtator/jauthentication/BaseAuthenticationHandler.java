package obtator.jauthentication;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import obtator.jutils.Logs;

/**
 * Reads the NS_AUTH_START parameters ("key=value;" pairs after the version) into an AuthConfig and
 * starts the authentication they describe; the subclass runs it.
 */
public abstract class BaseAuthenticationHandler {
   /** "#%#%" and the 4-byte length before each authentication frame. */
   public static final int HEADER_LENGTH = 8;

   /** Parameter keys of NS_AUTH_START. */
   public static final String LONG_PASSWORD_KEY = "longpwd";
   public static final String DEMO_USER_KEY = "demouser";
   public static final String PAPER_USER_KEY = "paperuser";
   public static final String PERM_TOKEN_REQUIRED_KEY = "permtokenreq";
   public static final String PERM_TOKEN_OFFER_KEY = "permtokenoffer";
   public static final String TOKEN_VERSION_KEY = "tokenversion";
   /** Comma-separated token protocols, e.g. "5.2a,6"; the first is the default choice. */
   public static final String TOKENS_KEY = "tokens";
   /** The session's pc value, in hex. */
   public static final String PC_KEY = "pc";

   protected final String paramSeparator = String.valueOf(NsMessage.SEPARATOR);

   private final AuthenticationHandler.AuthenticationType authenticationType;

   protected BaseAuthenticationHandler(AuthenticationHandler.AuthenticationType type) {
      this.authenticationType = type;
   }

   public AuthenticationHandler.AuthenticationType getAuthenticationType() {
      return authenticationType;
   }

   protected AuthConfig createConfig(int version, AuthParameters parameters) {
      return new AuthConfig();
   }

   protected void readConfig(int version, AuthParameters parameters, AuthConfig config) {
      config.setLongPasswordAllowed("1".equals(parameters.get(LONG_PASSWORD_KEY)));
      config.setDemoUser(parameters.get(DEMO_USER_KEY));
      config.setCipher(parameters.get(PAPER_USER_KEY));
      config.setPermTokenRequired(readInt(parameters, PERM_TOKEN_REQUIRED_KEY));
      config.setPermTokenOffer(readInt(parameters, PERM_TOKEN_OFFER_KEY));
      config.setTokenVersion(readInt(parameters, TOKEN_VERSION_KEY));
      List<TokenProtocol> protocols = new ArrayList<>();
      String tokens = parameters.get(TOKENS_KEY);
      if (tokens != null) {
         StringTokenizer st = new StringTokenizer(tokens, ",");
         while (st.hasMoreTokens()) {
            protocols.add(TokenProtocol.parseToken(st.nextToken().trim()));
         }
      }
      config.setTokenProtocols(protocols);
      config.setTokenProtocol(protocols.isEmpty() ? TokenProtocol.NONE : protocols.get(0));
   }

   protected BigInteger readPc(int version, AuthParameters parameters) {
      String pc = parameters.get(PC_KEY);
      if (pc == null || pc.isEmpty()) {
         return null;
      }
      try {
         return new BigInteger(pc, 16);
      } catch (NumberFormatException e) {
         Logs.logWarning("Invalid pc value: " + pc);
         return null;
      }
   }

   /** Tells the connection which protocol version the server speaks. */
   protected void configureProvider(int version, AuthParameters parameters, AuthConfig config, CipherProvider provider) {
      provider.setClientVersion(version);
   }

   protected void requestAuthentication(int connectionId, int version, AuthConfig config, BigInteger sessionPc, AuthContext context,
         TokenType tokenType) {
      Logs.logInfo("Requesting authentication: token type " + tokenType + ", protocol " + config.getTokenProtocol());
      startAuthentication(connectionId, version, config, sessionPc, context);
   }

   protected abstract void startAuthentication(int connectionId, int version, AuthConfig config, BigInteger sessionPc, AuthContext context);

   protected abstract void reportAuthError(int connectionId, String message, Exception error);

   protected void handleError(int connectionId, String message) {
      reportAuthError(connectionId, message, null);
   }

   private static int readInt(AuthParameters parameters, String key) {
      String value = parameters.get(key);
      try {
         return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
      } catch (NumberFormatException e) {
         Logs.logWarning("Invalid auth parameter " + key + "=" + value);
         return 0;
      }
   }
}
