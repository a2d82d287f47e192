package obtator.jauthentication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import obtator.jclient.login.LoginSession;
import obtator.jutils.Logs;

/**
 * State of one 770-781 authentication: the server's configuration (770/2), the SRP-6 values of
 * the password step (777, see HexResponse), the session token it yields and the second factor
 * that follows (772/781 session token, 773 card, 774 SMS, 775 security code, 776 temporary code).
 */
public class AuthenticationProtocol implements LoginParameters {
   /** Auth state 0: the password step alone authenticates. */
   public static final int NO_SECOND_FACTOR = 0;

   private final LoginSession loginSession;
   private final boolean readOnly;
   private final boolean ccpLogging;

   private int serverVersion;
   private BigInteger pc;
   private AuthListener sessionToken;
   private boolean sessionTokenSent;
   private int permTokenOffer;
   private int permTokenRequired;
   private int tokenVersion;
   private int tokenTypeId;
   private String tokenName;
   private List<TokenProtocol> tokenProtocols = new ArrayList<>();
   private boolean longPasswordAllowed;

   private int authType;
   private int authState;
   private int softTokenMode;
   private int attemptCount;

   /** SRP-6 values: N, g, the client secret a, A = g^a mod N, B, and the salt. */
   private BigInteger modulus;
   private BigInteger generator;
   private BigInteger secret;
   private BigInteger clientPublic;
   private BigInteger serverPublic;
   private BigInteger salt;

   private boolean finished;
   private boolean authenticated;
   private boolean resumeEnabled = true;
   private boolean retryEnabled = true;
   private TokenProtocol authMethod = TokenProtocol.NONE;
   private String deviceName;
   private String deviceId;

   public AuthenticationProtocol(LoginSession loginSession, boolean readOnly, boolean ccpLogging) {
      this.loginSession = loginSession;
      this.readOnly = readOnly;
      this.ccpLogging = ccpLogging;
   }

   /** Opens the exchange with a 770/1 query; the server answers with its configuration. */
   public void start(int id, AuthCallback callback, AuthContext context, CipherProvider provider) {
      Logs.logInfo("Starting authentication: server version " + serverVersion);
      context.onAuthStart();
      callback.sendMessage(id, new ConfigMessage(1));
   }

   /**
    * Sends the step after the server's configuration or a passed password: the session token when
    * one is held, else the second factor that the auth state names.
    */
   public void continueAuthentication(int id, AuthCallback callback, AuthListener3 listener3, AuthListener2 listener2) {
      attemptCount++;
      ProtocolMessage next = null;
      if (getHandshakeState() != 0) {
         sessionTokenSent = true;
         next = new SessionTokenAuth(1);
      } else {
         switch (authState) {
            case NO_SECOND_FACTOR:
               setFinished(true);
               setAuthenticated(true);
               break;
            case 3:
               next = new ChallengeMessage(1);
               break;
            case 4:
               next = AuthenticationResultMessage.createRequest(id, callback, listener3, listener2, this);
               break;
            case 5:
               next = new SecurityCodeChallenge(1);
               break;
            case 6:
               next = new TokenMessage(1);
               break;
            default:
               Logs.logWarning("Unsupported auth state " + authState);
               setFinished(true);
               callback.onAuthenticationFailed(id);
               return;
         }
      }
      callback.sendMessage(id, next);
   }

   /**
    * 0 while the password step is still to run; 1 when a held session token replaces it, which
    * resuming allows until a new authentication is chosen.
    */
   public int getHandshakeState() {
      return resumeEnabled && sessionToken != null && !sessionTokenSent ? 1 : 0;
   }

   public boolean requiresSecondFactor() {
      return authState != NO_SECOND_FACTOR;
   }

   /** The exchange has ended, passed or failed. */
   public boolean isFinished() {
      return finished || authenticated;
   }

   public boolean isAuthSelectionRequired() {
      return tokenProtocols.size() > 1 && authMethod.equals(TokenProtocol.NONE);
   }

   /** Starts the exchange again with the method the user chose. */
   public void authenticate(int id, AuthCallback callback, AuthListener3 progress, CipherProvider provider) {
      finished = false;
      authenticated = false;
      attemptCount = 0;
      tokenTypeId = authMethod.getToken();
      tokenVersion = authMethod.getTokenSubtype();
      tokenName = authMethod.getSuffix();
      progress.onAuthStart();
      callback.sendMessage(id, new ConfigMessage(1));
   }

   @Override
   public boolean hasSingleAccount() {
      return tokenProtocols.size() <= 1;
   }

   @Override
   public List<TokenProtocol> getAccountTypes() {
      return tokenProtocols;
   }

   public List<TokenProtocol> getAuthOptions() {
      return tokenProtocols;
   }

   public boolean isTokenChoiceAllowed() {
      return tokenProtocols.size() > 1;
   }

   public String getLoginUserName() {
      return loginSession.getUserName();
   }

   /** The secret of the SRP step: the password of the login. */
   public String getSubTypeDescription() {
      return loginSession.getPassword();
   }

   public String getChallengeKey() {
      return getLoginUserName();
   }

   /** Salt of a 781 session-token reply: the bytes of the SRP salt, when one was received. */
   public byte[] getSessionSalt() {
      return salt == null ? null : ByteUtils.stripLeadingZeros(salt.toByteArray());
   }

   /** The session token is read-only (a paper login of a live user). */
   public boolean isSessionValid() {
      return readOnly;
   }

   public boolean isSessionReady() {
      return serverVersion >= NsMessage.VERSION_38;
   }

   public boolean isPermTokenIssued() {
      return sessionToken != null && TokenType.isPermanent(sessionToken.getType());
   }

   public boolean isPermTokenValid() {
      return sessionToken != null && sessionToken.getValue() != null && sessionToken.getValue().signum() > 0;
   }

   public boolean isPermTokenEnabled() {
      return permTokenOffer != 0 || permTokenRequired != 0;
   }

   public AuthListener getPermToken() {
      return isPermTokenIssued() ? sessionToken : null;
   }

   public int getProtocolVersion() {
      return tokenVersion;
   }

   public int getSubType() {
      return tokenVersion;
   }

   public boolean isCcpLogging() {
      return ccpLogging;
   }

   public BigInteger getClientPublic() {
      return modulus;
   }

   public void setClientPublic(BigInteger modulus) {
      this.modulus = modulus;
   }

   public BigInteger getServerPublic() {
      return generator;
   }

   public void setServerPublic(BigInteger generator) {
      this.generator = generator;
   }

   public BigInteger getMultiplier() {
      return secret;
   }

   public void setMultiplier(BigInteger secret) {
      this.secret = secret;
   }

   /** A = g^a mod N once computed; before that, the user name as a number (the 777/1 key). */
   public BigInteger getPrivateKey() {
      if (clientPublic != null) {
         return clientPublic;
      }
      return new BigInteger(1, getLoginUserName().getBytes(StandardCharsets.US_ASCII));
   }

   public void setPrivateKey(BigInteger clientPublic) {
      this.clientPublic = clientPublic;
   }

   public BigInteger getPremasterSecret() {
      return serverPublic;
   }

   public void setPremasterSecret(BigInteger serverPublic) {
      this.serverPublic = serverPublic;
   }

   public BigInteger getProof() {
      return salt;
   }

   public void setProof(BigInteger salt) {
      this.salt = salt;
   }

   public int getAttemptCount() {
      return attemptCount;
   }

   public int getAuthState() {
      return authState;
   }

   public void setAuthState(int authState) {
      this.authState = authState;
   }

   public void setAuthType(int authType) {
      this.authType = authType;
   }

   public int getSoftTokenMode() {
      return softTokenMode;
   }

   public void setSoftTokenMode(int softTokenMode) {
      this.softTokenMode = softTokenMode;
   }

   public boolean isAuthenticated() {
      return authenticated;
   }

   public void setAuthenticated(boolean authenticated) {
      this.authenticated = authenticated;
   }

   public void setFinished(boolean finished) {
      this.finished = finished;
   }

   public AuthListener getSessionToken() {
      return sessionToken;
   }

   public void setSessionToken(AuthListener sessionToken) {
      this.sessionToken = sessionToken;
   }

   public BigInteger getPc() {
      return pc;
   }

   public void setPc(BigInteger pc) {
      this.pc = pc;
   }

   public void setServerVersion(int serverVersion) {
      this.serverVersion = serverVersion;
   }

   public void setPermTokenOffer(int permTokenOffer) {
      this.permTokenOffer = permTokenOffer;
   }

   public void setPermTokenRequired(int permTokenRequired) {
      this.permTokenRequired = permTokenRequired;
   }

   public int getTokenVersion() {
      return tokenVersion;
   }

   public void setTokenVersion(int tokenVersion) {
      this.tokenVersion = tokenVersion;
   }

   public int getTokenTypeId() {
      return tokenTypeId;
   }

   public void setTokenTypeId(int tokenTypeId) {
      this.tokenTypeId = tokenTypeId;
   }

   public String getTokenName() {
      return tokenName;
   }

   public void setTokenName(String tokenName) {
      this.tokenName = tokenName;
   }

   @SuppressWarnings("unchecked")
   public void setTokenProtocols(List protocols) {
      this.tokenProtocols = protocols == null ? new ArrayList<>() : protocols;
   }

   public void setLongPasswordAllowed(boolean longPasswordAllowed) {
      this.longPasswordAllowed = longPasswordAllowed;
   }

   public void setResumeEnabled(boolean resumeEnabled) {
      this.resumeEnabled = resumeEnabled;
   }

   public void setRetryEnabled(boolean retryEnabled) {
      this.retryEnabled = retryEnabled;
   }

   public void setAuthMethod(TokenProtocol authMethod) {
      this.authMethod = authMethod == null ? TokenProtocol.NONE : authMethod;
   }

   public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }
}
