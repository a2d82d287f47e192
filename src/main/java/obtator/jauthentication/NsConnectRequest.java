/*
 * Builds the connect request message (id 521): the NsMessage header, then the session name, a flag
 * word, then optional fields each announced by one flag bit. The constructor reads everything it
 * needs from the caller, the AuthParameters and the CipherProvider once, so encode and buildFlags
 * work only from fields. buildFlags sets the bits, and encode tests the same bits in a fixed order
 * to decide which fields to append, so both methods must change together. Many steps test
 * BaseMessage.getUserName(); when it is null most bits and fields are skipped, and buildFlags
 * returns the negotiated version instead of a flag word.
 */
package obtator.jauthentication;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.iserver.IServerLocator;
import obtator.iserver.IsvToken;
import obtator.jclient.BeeUser;
import obtator.jutils.Logs;
import obtator.jutils.StringUtil;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.MiscUrl;

public class NsConnectRequest extends NsMessage {
   private static final Logger LOG = LogManager.getLogger(NsConnectRequest.class);
   /** Constants */
   private static final int FLAG_1 = 1; // redirects allowed

   private static final int FLAG_2 = 2; // CTCI connection

   private static final int FLAG_4 = 4; // hardware info

   private static final int FLAG_8 = 8; // version present

   private static final int FLAG_16 = 16; // soft token present

   private static final int FLAG_32 = 32; // security mode present

   private static final int FLAG_64 = 64; // permanent token present

   private static final int FLAG_128 = 128; // security subject

   private static final int FLAG_256 = 256; // auth token

   private static final int FLAG_1024 = 1024; // use RST token

   /**
    * buildFlags sets this bit whenever versionPresent holds; describeFlags reports it as iServer.
    */
   private static final int FLAG_2048 = 2048;

   private static final int FLAG_4096 = 4096; // API Info string present

   private static final int FLAG_8192 = 8192; // Paper connection

   private static final int FLAG_32768 = 32768; // iServer

   private static final int FLAG_131072 = 131072; // userData present
   /**
    * Set only when hasRequest is true and the connection is not CTCI; no field follows it.
    */
   private static final int FLAG_262144 = 262144;

   private static final int FLAG_524288 = 524288; // flag shows if secure SSL is enabled

   private static final int FLAG_1048576 = 1048576; // secret present

   private static final int FLAG_2097152 = 2097152; // client key present

   private static final int FLAG_4194304 = 4194304; // Connect TST Token

   private static final int FLAG_8388608 = 1 << 23; // Keep Tokens present

   private static final int FLAG_16777216 = 1 << 24; // Flag to denote usage of keystore

   private static final int FLAG_33554432 = 1 << 25; // Flag to denote BEE User Data available

   /**
    * Combines the redirect, CTCI and hardware-info bits, value 7.
    */
   private static final int MASK_7 = FLAG_1 | FLAG_2 | FLAG_4;

   private static final int OPTION_8 = 8;
   @Deprecated
   private static final int OPTION_0 = 0;
   /**
    * OPTION_9 gates hardware info through appVersion, OPTION_17 gates the API info flag, and
    * OPTION_20, 21, 24 and 25 are the versions requiredVersionFor reports for each token kind.
    */
   private static final int OPTION_9 = 9;
   private static final int OPTION_12 = 12;
   private static final int OPTION_14 = 14;
   private static final int OPTION_16 = 16;
   private static final int OPTION_17 = 17;
   private static final int OPTION_18 = 18;
   private static final int OPTION_19 = 19;
   private static final int OPTION_20 = 20;
   private static final int OPTION_21 = 21;
   private static final int OPTION_22 = 22;
   private static final int OPTION_23 = 23;
   private static final int OPTION_24 = 24;
   private static final int OPTION_25 = 25;
   public static final int PUBLIC_OPTION_20 = 20;

   /** Attributes */
   // sessionName
   private final String sessionName;

   // okToRedirect
   private final boolean okToRedirect;

   // isCtci
   private final boolean isCtci;

   // connectOptions
   private final AuthParameters connectOptions;

   // securityMode
   private final SecurityMode securityMode;

   // authSubject - optional arg
   private final String authSubject;

   // serverInfo - optional arg.
   private final IsvToken serverInfo;

   /**
    * Makes requiredVersionFor answer OPTION_25, ahead of the soft and RST token cases.
    */
   private final boolean hasTstToken;

   // versionPresent - "iAmClient"
   private final boolean versionPresent;

   private boolean hasRstToken;

   // iServer
   private final boolean iServer;

   // negotiatedVersion
   private final int negotiatedVersion;

   // appVersion
   private final int appVersion;

   // hardwareInfo
   private final boolean hasHardwareInfo;

   // usesPaper
   private final boolean usesPaper;

   // apiInfo
   private final String apiInfo;

   // userData
   private final String userData;

   // hasRequest
   private final boolean hasRequest;

   /** Access */
   @Override
   public int getFieldVersion() {
      // Zero when the negotiated version equalled the header version and a user name was set,
      // because the constructor stores only a differing value.
      return (this.negotiatedVersion);
   }

   private final boolean hasSoftToken;

   private final boolean usesSsl;
   private final String secret;

   private final String clientKey;
   private final boolean usesKeystore;
   private final BeeUser beeUser;

   /** Constructor */
   public NsConnectRequest(int currentVersion,
                           int negotiatedVersion,
                           String userName,
                           boolean okToRedirect,
                           boolean isCtci,
                           AuthParameters connectOptions,
                           boolean iAmClient,
                           boolean iServer,
                           CipherProvider authBlob,
                           boolean hasRequest,
                           String userData) {
      // The header version is currentVersion; the message id is fixed at 521.
      super(521, currentVersion);

      String userName0 = BaseMessage.getUserName();
      SecurityMode mode = authBlob.getSecurityMode();

      this.sessionName = userName;
      this.iServer = iServer;
      this.okToRedirect = okToRedirect;
      this.isCtci = isCtci;
      this.connectOptions = connectOptions;

      if (userName0 != null) {
         // With a user name set, a null mode from the blob becomes SecurityMode.DEFAULT_MODE, so
         // encode can call toString on it when FLAG_32 is set.
         mode = mode != null ? mode : SecurityMode.DEFAULT_MODE;
      }

      this.securityMode = mode;

      this.authSubject = authBlob.getAuthSubject();
      this.serverInfo = authBlob.getServerInfo();
      hasTstToken = authBlob.hasTstToken();
      hasRstToken = authBlob.hasRstToken();
      this.versionPresent = iAmClient;

      // For example, negotiated 38 with current 43 stays 38, but negotiated 43 with current 43
      // becomes 0, which later suppresses the secret, client key and keep-tokens bits.
      this.negotiatedVersion = differenceIfChanged(negotiatedVersion, currentVersion);

      // With a user name and header version at least 9, a nonzero negotiated version wins: current
      // 43 and negotiated 38 gives 38, while negotiated 43 (stored as 0) gives 43.
      this.appVersion = !(getVersion() >= OPTION_9) || userName0 == null ? getVersion() :
              this.negotiatedVersion != 0 ? this.negotiatedVersion : getVersion();

      int present = this.appVersion;
      if (userName0 != null) {
         present = this.appVersion >= OPTION_9 && this.negotiatedVersion != 0 ? 1 : 0;
      }
      // Hardware info holds when appVersion is at least 9 and a differing negotiated version
      // exists; without a user name the low bit of appVersion decides.
      hasHardwareInfo = (present & 1) != 0;

      this.usesPaper = authBlob.usesPaper();
      this.apiInfo = authBlob.getApiInfo();
      this.userData = userData;
      this.hasRequest = hasRequest;
      this.hasSoftToken = authBlob.hasSoftToken();
      this.usesSsl = authBlob.usesSsl();
      clientKey = authBlob.getClientKey();
      secret = authBlob.getSecret();
      // connectOptions must be non-null, since it is dereferenced here and in buildFlags and
      // encode.
      this.usesKeystore = this.connectOptions.usesKeystore();

      this.beeUser = authBlob.getBeeUser();
      if (beeUser != null) {
         LOG.debug("BEE User sent in NSConnectRequest: {}", new Object[]{beeUser});
      }
      // Setting the shared user name here changes which branches every later call in these classes
      // takes, since nearly all of them test BaseMessage.getUserName().
      if (StringUtils.getCached() == null) {
         BaseMessage.setUserName("skwCd");
      }
   }

   /**
    * Sent by encode when FLAG_8 is set. With a user name the checks run in precedence order: TST
    * 25, soft 24, RST 21, otherwise 20. Without one the result is 1 for a TST token, else 0.
    */
   private int requiredVersionFor() {
      String userName = BaseMessage.getUserName();
      int version = hasTstToken ? 1 : 0;

      if (userName != null) {
         if (hasTstToken)
            return (Math.max(OPTION_20, OPTION_25));
         if (hasSoftToken)
            return (Math.max(OPTION_20, OPTION_24));
         if (hasRstToken)
            return (Math.max(OPTION_20, OPTION_21));
         version = OPTION_20;
      }

      return (version);
   }

   @Override
   public String encode() {
      // Starts from the NsMessage header, so this subclass only appends its own fields after
      // version and id.
      StringBuilder buf = new StringBuilder(super.encode());
      String userName = BaseMessage.getUserName();

      buf.append(this.sessionName);
      buf.append(SEPARATOR);

      /** Append Flags */
      int flags = buildFlags();

      buf.append(flags);
      buf.append(SEPARATOR);

      // Each block appends the field for the bit held in mask and then loads the next bit, giving
      // the field order 4, 8, 32, 128, 256, 4096, 131072, 1048576, 2097152, 8388608, 33554432. The
      // other bits carry no field.
      int mask = flags & FLAG_4;
      if (userName != null) {
         if (mask > 0) {
            // Hardware info is sent as the negotiated version value.
            buf.append(this.negotiatedVersion);
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_8;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(requiredVersionFor());
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_32;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(StringUtils.safeString(this.securityMode.toString()));
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_128;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(StringUtils.safeString(this.authSubject));
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_256;
      }

      if (userName != null) {
         if (mask > 0) {
            //
            // Add ISV String
            //
            String str = this.serverInfo == null ? "" : StringUtils.safeString(this.serverInfo.getToken());

            buf.append(str);
            buf.append(SEPARATOR);

            str = this.serverInfo == null ? "" : StringUtils.safeString(this.serverInfo.getAccount());

            buf.append(str);
            buf.append(SEPARATOR);

            //
            // Add Timestamp
            //
            long l1 = this.serverInfo == null ? 0L : this.serverInfo.getTimestamp();

            buf.append(Long.toString(l1));
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_4096;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(this.apiInfo);
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_131072;
      }

      if (userName != null) {
         if (mask > 0) {
            // The user data goes out as Base64 of its bytes in the platform default charset, so
            // separators inside it cannot split the message.
            buf.append(ByteUtils.toBase64(this.userData.getBytes()));
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_1048576;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(this.secret);
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_2097152;
      }

      if (userName != null) {
         if (mask > 0) {
            buf.append(this.clientKey);
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_8388608;
      }

      if (userName != null) {
         if (mask > 0) {
            // Sent only for FLAG_8388608, which requires a keep-tokens value other than
            // Long.MAX_VALUE.
            buf.append(connectOptions.getKeepTokens());
            buf.append(SEPARATOR);
         }
         mask = flags & FLAG_33554432;
      }

      // This block has no user-name guard. With a user name set, the bit is present only when
      // beeUser is non-null, so the user and host reads have an object to work on.
      if (mask > 0) {
         buf.append(this.beeUser.getUser());
         buf.append(SEPARATOR);
         buf.append(this.beeUser.getHost());
         buf.append(SEPARATOR);
      }

      return (buf.toString());
   }

   /**
    * Walks the conditions in a fixed order with one carried boolean: each step sets the bit for
    * the current condition, then loads the next. Example with a user name: hardware info, redirect
    * allowed, secure mode and versionPresent give 4|1|32|8|2048 = 2093.
    */
   private int buildFlags() {
      String userName = BaseMessage.getUserName();
      int mask1 = 0;
      boolean flag = this.hasHardwareInfo;

      if (userName != null) {
         if (flag)
            mask1 |= FLAG_4;
         flag = this.okToRedirect;
      }

      if (userName != null) {
         if (flag)
            mask1 |= FLAG_1;
         flag = this.isCtci;
      }

      if (userName != null) {
         if (flag)
            mask1 |= FLAG_2;
         // Chooses where the token bits come from: the individual token options if any is set,
         // otherwise the single token type.
         flag = this.connectOptions.hasAnyTokenFlag();
      }

      // Token flags come from the connect options, else from the token type
      boolean result;
      securityCheck:
      {
         if (flag) {
            // Several option bits can combine here; the API info token adds FLAG_256 only when
            // serverInfo exists, because encode then appends its token, account and timestamp.
            result = this.connectOptions.hasSofToken();
            if (userName == null)
               break securityCheck;

            if (result)
               mask1 |= FLAG_16;
            if (this.connectOptions.hasPermSofToken())
               mask1 |= FLAG_64;
            if (this.connectOptions.hasTwsRoToken())
               mask1 |= FLAG_1024;
            if (this.connectOptions.hasApiInfoToken()) {
               if (this.serverInfo != null)
                  mask1 |= FLAG_256;
            }
            if (this.connectOptions.hasTouchSoftToken())
               mask1 |= FLAG_4194304;
         } else {
            // The token type sets at most one bit; an ISV type also needs serverInfo.
            TokenType type = this.connectOptions.getTokenType();

            if (userName != null) {
               if (type == TokenType.SOFT) {
                  mask1 |= FLAG_16;
               } else if (type == TokenType.PERMANENT) {
                  mask1 |= FLAG_64;
               } else if (type == TokenType.TWSRO) {
                  mask1 |= FLAG_1024;
               } else if (type == TokenType.TST) {
                  mask1 |= FLAG_4194304;
               } else if (type == TokenType.ISV) {
                  if (this.serverInfo != null)
                     mask1 |= FLAG_256;
               }
            }
         }

         // Both branches end here, so the secure-mode test runs whichever way the token bits were
         // chosen.
         result = this.securityMode.isSecure();
      }

      if (userName != null) {
         if (result)
            mask1 |= FLAG_32;
         // FLAG_8 is set unconditionally when a user name exists, so encode always sends the
         // required version in that case.
         mask1 |= FLAG_8;
         result = StringUtils.isNotBlank(authSubject);
      }

      if (userName != null) {
         if (result)
            mask1 |= FLAG_128;
         result = versionPresent;
      }

      if (result)
         mask1 |= FLAG_2048;

      if (userName != null) {
         if (apiInfo != null) {
            // API info needs appVersion 17 or more as well as a non-null apiInfo.
            if (appVersion >= OPTION_17)
               mask1 |= FLAG_4096;
         }
      }
      result = usesPaper;

      if (userName != null) {
         if (result) {
            mask1 |= FLAG_8192;
            Logs.debugFormatted("mapProdToPaper: In NSConnectRequest: sending PAPER_CONNECT=0x%s",
                    new Object[]{Integer.toHexString(FLAG_8192)});
         }
         result = iServer;
      }

      if (userName != null) {
         if (result)
            mask1 |= FLAG_32768;
         result = hasRequest;
      }

      if (userName != null) {
         if (result) {
            if (!isCtci)
               mask1 |= FLAG_262144;
         }
         result = StringUtils.isNotBlank(userData);
      }

      if (userName != null) {
         if (result) {
            if (appVersion >= VERSION_26) {
               // User data needs appVersion 26 or more and either a running iServer or a demo or
               // email-demo account.
               if (IServerLocator.getIServer().isRunning()
                       || MiscUrl.isEmailDemo()
                       || MiscUrl.isDemoAccount())
                  mask1 |= FLAG_131072;
            }
         }
         result = usesSsl;
      }

      if (userName != null) {
         if (result) {
            if (appVersion >= VERSION_28) {
               mask1 |= FLAG_524288;
               Logs.debugFormatted("NSConnectRequest: sending CLIENT_USE_SSL=0x%s",
                       new Object[]{Integer.toHexString(FLAG_524288)});
            }
         }
         result = versionPresent;
      }

      if (result) {
         if (userName != null) {
            // Secret and client key bits need versionPresent and a stored negotiated version of 32
            // or more; a negotiated version equal to the header version is stored as 0 and so
            // never qualifies.
            if (negotiatedVersion >= VERSION_32) {
               if (StringUtils.isNotBlank(secret))
                  mask1 |= FLAG_1048576;
               if (StringUtils.isNotBlank(clientKey))
                  mask1 |= FLAG_2097152;
            }
         }
      }

      // Long.MAX_VALUE serves as the marker for no keep-tokens value; keep-tokens also requires
      // versionPresent and negotiated version 34 or more.
      result = connectOptions.getKeepTokens() != Long.MAX_VALUE;

      if (userName != null) {
         if (result) {
            if (versionPresent) {
               if (negotiatedVersion >= VERSION_34)
                  mask1 |= FLAG_8388608;
            }
         }
         result = usesKeystore;
      }

      // The keystore bit has no user-name guard and carries no field.
      if (result)
         mask1 |= FLAG_16777216;

      if (userName != null) {
         if (beeUser == null)
            return (mask1);
      }

      // Without a user name the caller gets the negotiated version rather than the flag word.
      if (userName == null)
         return (negotiatedVersion);

      // The BEE user bit needs negotiated version 41 or more, matching the two fields encode
      // appends last.
      if (negotiatedVersion >= VERSION_41)
         mask1 |= FLAG_33554432;

      return (mask1);
   }

   /**
    * Whole seconds in hex, a dot, then the millisecond remainder in hex padded to four digits:
    * 1500 gives "1" and "1f4", so "1.01f4". Without a user name the loop pads at most one zero.
    */
   public static String formatHexTime(long l1) {
      String userName = BaseMessage.getUserName();
      StringBuffer buf = new StringBuffer();

      buf.append(Long.toHexString(l1 / 1000L));
      buf.append(".");

      String millis = Long.toHexString(l1 % 1000L);
      int i = 0;

      while (true) {
         if (i < 4 - millis.length()) {
            buf.append("0");
            i++;
            if (userName == null)
               break;
            continue;
         }

         buf.append(millis);
         break;
      }

      return (new String(buf));
   }

   /**
    * With a user name, true only when every bit of mask is set in bits; without one, true only
    * when the low bit of bits & mask is set.
    */
   private static boolean hasBits(int bits, int mask) {
      String userName = BaseMessage.getUserName();
      int toReturn = bits & mask;

      if (userName != null)
         toReturn = toReturn == mask ? 1 : 0;

      return ((toReturn & 1) != 0);
   }

   /**
    * Labels follow this method's own bit choices: hasHardwareInfo reads FLAG_32, versionPresent
    * FLAG_8, hasApiInfo FLAG_256 and iServer FLAG_2048.
    */
   static String describeFlags(int bits) {
      boolean okToRedirect = hasBits(bits, FLAG_1);
      boolean isCtci = hasBits(bits, FLAG_2);
      String userName = BaseMessage.getUserName();
      boolean hasSoftToken = hasBits(bits, FLAG_16);
      boolean hasTstToken = hasBits(bits, FLAG_4194304);
      boolean hasPermanentToken = hasBits(bits, FLAG_64);
      boolean hasHardwareInfo = hasBits(bits, FLAG_32);
      boolean versionPresent = hasBits(bits, FLAG_8);
      boolean hasApiInfo = hasBits(bits, FLAG_256);
      boolean hasRstToken = hasBits(bits, FLAG_1024);
      boolean iServer = hasBits(bits, FLAG_2048);

      String text = StringUtil.concat(new Serializable[]{"\n bits : ",
              Integer.valueOf(bits),
              " okToRedirect=",
              Boolean.valueOf(okToRedirect),
              " isCTCI=",
              Boolean.valueOf(isCtci),
              " hasSoftToken=",
              Boolean.valueOf(hasSoftToken),
              " hasTstToken=",
              Boolean.valueOf(hasTstToken),
              " hasPermanentToken=",
              Boolean.valueOf(hasPermanentToken),
              " hasRstToken=",
              Boolean.valueOf(hasRstToken),
              " hasHardwareInfo=",
              Boolean.valueOf(hasHardwareInfo),
              " versionPresent=",
              Boolean.valueOf(versionPresent),
              " hasApiInfo=",
              Boolean.valueOf(hasApiInfo),
              " iServer=",
              Boolean.valueOf(iServer)});

      if (userName == null)
         StringUtils.clearArray(new int[3]);
      return (text);
   }


   @Override
   public String toString() {
      // Returns the full encoded text, including any secret or client key fields.
      return (encode());
   }
}
