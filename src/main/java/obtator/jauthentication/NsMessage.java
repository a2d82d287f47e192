/*
 * Base of the NS message types: it holds the message id and protocol version, writes the shared
 * header, and offers static helpers for choosing the version range to negotiate and for threshold
 * and comma-list checks. Subclasses call super.encode() and append their own fields, and may
 * override getDetails and getFieldVersion. Most helpers read BaseMessage.getUserName() and take a
 * different path when it is null.
 */
package obtator.jauthentication;

import java.util.List;

import obtator.jutils.ArrayUtils;
import obtator.jutils.Logs;
import obtator.jutils.StringUtil;
import obtator.jutils.StringUtils;

public class NsMessage {
   //
   // Message Class
   //

   /** Message Version Numbers */
   public static final int VERSION_8 = 8;
   public static final int VERSION_9 = 9;
   public static final int VERSION_10 = 10;
   public static final int VERSION_14 = 14;
   public static final int VERSION_17 = 17;
   public static final int VERSION_19 = 19;
   public static final int VERSION_20 = 20;
   public static final int VERSION_21 = 21;
   public static final int VERSION_22 = 22;
   public static final int VERSION_23 = 23;
   public static final int VERSION_24 = 24;
   public static final int VERSION_25 = 25;
   public static final int VERSION_26 = 26;
   public static final int VERSION_27 = 27;
   public static final int VERSION_28 = 28;
   public static final int VERSION_30 = 30;
   public static final int VERSION_31 = 31;
   public static final int VERSION_32 = 32;
   public static final int VERSION_33 = 33;
   public static final int VERSION_34 = 34;
   public static final int VERSION_35 = 35;
   public static final int VERSION_36 = 36;
   public static final int VERSION_38 = 38;
   public static final int VERSION_41 = 41;
   public static final int VERSION_42 = 42;
   public static final int VERSION_43 = 43;

   /**
    * The constructor warns below this version, and the required and minimum version helpers never
    * return less.
    */
   public static final int DEFAULT_VERSION = VERSION_35;
   /**
    * Upper bound used by minimumVersion.
    */
   public static final int LATEST_VERSION = VERSION_43;

   public static final String NOSEC_TOKEN = "nosec";
   public static final String NOSEL_TOKEN = "nosel";

   /**
    * Follows every field, including the last, so encoded messages end with a separator.
    */
   public static final char SEPARATOR = ';';

   public static final String PREFIX = "#%#%";
   private static final String PAD = "0000";

   /** Attributes */
   private final int version;

   private final int messageId;

   /** Access */
   public int getVersion() {
      return (this.version);
   }

   public int getMessageId() {
      return (this.messageId);
   }

   public int getFieldVersion() {
      // Minus one means the message has no field version; NsConnectRequest returns its negotiated
      // version instead.
      return (-1);
   }

   public boolean isEnabled() {
      return (true);
   }

   /** Constructor */
   public NsMessage(int id, int version) {
      this.messageId = id;
      this.version = version;

      // Only a warning is logged; the message is still built with the low version.
      if (version < DEFAULT_VERSION)
         Logs.logWarning(String.format("NS Message Version is less than the Default: version=%s, class=%s",
                version, this.getClass().getSimpleName()));
   }

   // getDetails
   protected String getDetails() {
      // Null means no details are inserted between the pad and the version.
      return (null);
   }

   /** Message Format */
   public String encode() {
      // With a user name and no details, version 43 and id 521 encode as "#%#%000043;521;".
      // Without a user name the method returns getDetails(), which is null here.
      StringBuffer buf = new StringBuffer(PREFIX);
      String userName = BaseMessage.getUserName();

      buf.append(PAD);

      String f = getDetails();
      if (userName != null) {
         if (f != null) {
            buf.append(getDetails());
         }

         buf.append(Integer.toString(version));
         buf.append(SEPARATOR);
         buf.append(Integer.toString(messageId));
         buf.append(SEPARATOR);

         f = buf.toString();
      }

      return (f);
   }

   @Override
   public String toString() {
      return (encode());
   }

   /** Version Handling */
   static public int negotiateVersion(boolean useTokenSecurity,
                                      CipherProvider clientBlob, AuthParameters options) {
      String userName = BaseMessage.getUserName();
      int required = requiredVersion(useTokenSecurity, clientBlob);

      if (userName != null) {
         if (options == null)
            return (required);
      }

      boolean isEmpty = StringUtils.isEmpty(options.getMinVersion());
      if (userName == null)
         return (isEmpty ? 1 : 0);

      if (!isEmpty)
         return (Math.max(required, options.getMinVersion()));

      return (required);
   }

   /**
    * With a user name set, token security without strong auth falls to the server info check,
    * while every other case returns max(14, 35); with the current constants each path yields 35.
    */
   static private int requiredVersion(boolean useTokenSecurity,
                                      CipherProvider clientBlob) {
      String userName = BaseMessage.getUserName();
      int i = DEFAULT_VERSION;
      int required = useTokenSecurity ? 1 : 0;

      // token security without strong auth falls through to the server info check
      checkServerInfo:
      {
         if (userName != null) {
            if (required != 0) {
               if (!clientBlob.isStrongAuth())
                  break checkServerInfo;
            }

            required = Math.max(VERSION_14, DEFAULT_VERSION);
         }

         i = required;
         if (userName != null) {
            return (i);
         }
      }

      if (clientBlob.getServerInfo() != null) {
         i = Math.max(VERSION_9, DEFAULT_VERSION);
      }

      return (i);
   }

   static private final int getLatestVersion() {
      return LATEST_VERSION;
   }

   /**
    * Acts as the version ceiling: the options' maximum capped at LATEST_VERSION and floored at
    * DEFAULT_VERSION. Maximum 38 gives 38, maximum 30 gives 35, no maximum gives 43.
    */
   static public final int minimumVersion(AuthParameters options) {
      String userName = BaseMessage.getUserName();
      int latest = getLatestVersion();
      int minimum = latest;

      if (userName != null) {
         if (options == null)
            return (Math.max(DEFAULT_VERSION, minimum));
      }

      boolean isEmpty = StringUtils.isEmpty(options.getMaxVersion());
      if (userName == null)
         return (isEmpty ? 1 : 0);

      if (!isEmpty)
         minimum = Math.min(latest, options.getMaxVersion());

      return (Math.max(DEFAULT_VERSION, minimum));
   }

   /**
    * With a user name, returns 0 when value equals i1 so callers can test for a change with zero;
    * otherwise returns value unchanged.
    */
   static int differenceIfChanged(int value, int i1) {
      String userName = BaseMessage.getUserName();
      int changed = value;

      if (userName != null) {
         changed = value == i1 ? 0 : value;
      }

      return (changed);
   }

   /**
    * Case-insensitive match of str against the comma-separated entries of toCheck: "gold,silver"
    * with "SILVER" is true. Blank input on either side gives false when a user name is set.
    */
   public static final boolean isInCsv(String toCheck, String str) {
      String userName = BaseMessage.getUserName();
      boolean blank = StringUtils.isBlank(str);

      if (userName != null) {
         if (blank)
            return (false);

         if (StringUtils.isBlank(toCheck))
            return (false);

         List<String> list = StringUtil.split(toCheck, ",");

         if (!ArrayUtils.isEmpty(list)) {
            for (String value : list) {
               if (str.equalsIgnoreCase(value))
                  return (true);
            }
         }

         return (false);
      }

      return (blank);
   }

   /**
    * With a user name, tests clientVersion against 38; without one, only the low bit of
    * clientVersion counts.
    */
   public static final boolean atLeast38(int clientVersion) {
      String userName = BaseMessage.getUserName();
      int larger = clientVersion;

      if (userName != null)
         larger = clientVersion >= VERSION_38 ? 1 : 0;

      return ((larger & 1) != 0);
   }

   /**
    * Same pattern as atLeast38 with threshold 43.
    */
   public static final boolean atLeast43(int clientVersion) {
      String userName = BaseMessage.getUserName();
      int larger = clientVersion;

      if (userName != null)
         larger = clientVersion >= VERSION_43 ? 1 : 0;

      return ((larger & 1) != 0);
   }
}
