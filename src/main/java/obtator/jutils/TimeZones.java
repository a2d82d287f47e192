/*
 * Builds display strings for time zones and maps zone descriptions back onto a fixed list of known
 * zone ids. A single instance keeps the comma-joined display names of that list as its default
 * and, once set, the joined names of a caller's selection. formatZoneOffset writes "<raw offset
 * seconds> (<id>)" with an optional " DST" suffix, and resolveZoneId parses that shape, matching
 * first by id, then by exact raw offset and daylight-saving use, then by nearest offset. Input
 * that can't be parsed or resolved falls back to America/New_York with a logged warning.
 */
package obtator.jutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import obtator.iserver.IServerLocator;

public class TimeZones {

   /**
    * Accepted as genuine GMT when the zone id itself resolves to GMT.
    */
   private static final String GMT_OFFSET_ZERO = "GMT+0:00";
   private static final String GMT_ID = "GMT";
   public static final int DEFAULT_PRECISION = 5;
   public static final String ROLLING_LABEL = "(rolling)";

   /**
    * Candidates for resolveZoneId and the source of the default display list; order matters,
    * because ties and fallbacks pick the earlier entry.
    */
   private static String[] KNOWN_ZONE_IDS = new String[]{"Pacific/Midway","Pacific/Honolulu",
      "Pacific/Marquesas","America/Anchorage","America/Los_Angeles","America/Denver",
      "America/Chicago","America/New_York","America/Halifax","America/Argentina/Buenos_Aires",
      "America/Sao_Paulo","Atlantic/Cape_Verde","Europe/London","Africa/Casablanca",
      "Europe/Paris","Africa/Tripoli","Africa/Algiers",
      "Europe/Helsinki","Asia/Baghdad","Europe/Moscow","Asia/Karachi","Asia/Almaty",
      "Asia/Bangkok","Asia/Hong_Kong","Asia/Tokyo","Australia/Sydney","Pacific/Noumea",
      "Pacific/Fiji"
   };
   
   private static final String DST_FLAG = "DST";
   /**
    * Eager singleton; the constructor runs at class initialization and formats every known zone.
    */
   private static TimeZones INSTANCE = new TimeZones();
   
   private static final String DEFAULT_ZONE_ID = "America/New_York";
   public static final String DEFAULT_ZONE_LABEL = "EST (America/New_York)";

   private static final String DST_FORMAT = "%d (%s) DST";
   private static final String ZONE_FORMAT = "%d (%s)";

   /**
    * Comma-separated "short name (id)" entries for each known zone, built once in the constructor.
    */
   private String defaultZoneName;
   /**
    * Null until setSelectedZones receives a non-null array.
    */
   private String selectedZones;
 
   public static TimeZones getInstance()
   {
      return INSTANCE;
   }

   public String getDefaultZone()
   {
      return defaultZoneName;
 }

   public String getSelectedZones()
   {
      return selectedZones;
   }

   private TimeZones()
   {
      defaultZoneName = joinZoneNames(KNOWN_ZONE_IDS);
   }

   public static String joinZoneNames(String[] aZoneNames) {
      StringBuilder joinNames = new StringBuilder();
      for (String zoneName : aZoneNames) {
         String formattedZone = formatZoneId(zoneName);
         // Entries are joined by bare commas, e.g. "EST (America/New_York),CST (America/Chicago)"
         // in an English locale; an empty array gives "".
         if (joinNames.length() > 0) {
            joinNames.append(',');
         }
         joinNames.append(formattedZone);
      }
      return joinNames.toString();
   }

   public void setSelectedZones(String[] selectedZoneName) {
      // A null array leaves the previous selection in place.
      if (selectedZoneName != null) {
         selectedZones = joinZoneNames(selectedZoneName);
      }
   }
   
    public static String formatZoneId(String aZoneId)
    {
        // TimeZone.getTimeZone maps an unknown id to GMT, so such an id is formatted with GMT's
        // name and id.
        return describeZone(TimeZone.getTimeZone(aZoneId));
    }
   
    private static String describeZone(TimeZone aZone) {
        String zoneId = aZone.getID();
        // Daylight false picks the standard-time short name, so New York shows EST all year.
        String displayName = aZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
        return displayName + " (" + zoneId + ")";
    }

   public static String extractParenthesized(String aStr)
   {
      // Uses the first '(' and first ')', so "EST (America/New_York)" gives "America/New_York";
      // text lacking either is returned unchanged, and the first ')' must come after the first
      // '('.
      int p1 = aStr.indexOf( '(');
      int p2 = aStr.indexOf( ')');
      if (p1 != -1 && p2 != -1) {
         return aStr.substring(p1+1, p2);
      }
      return aStr;
   }
   
   public static String formatZoneOffset(TimeZone tz) {
      if (tz.useDaylightTime()) {
         // Raw offset in seconds, ignoring daylight saving: New York gives "-18000
         // (America/New_York) DST"; only the suffix differs between the branches.
         int offset = tz.getRawOffset()/1000;
         return String.format(DST_FORMAT, offset, tz.getID());
      }
      else {
         int offset = tz.getRawOffset()/1000;
         return String.format(ZONE_FORMAT, offset, tz.getID());
      }
   }

   
   public static String resolveZone(String value) {
      // The server's useKnownTimeZones setting decides whether the id is mapped onto the known
      // list or only stripped of its parentheses.
      return resolveZoneId( value, IServerLocator.getIServer().useKnownTimeZones());
   }

   // Parses "<offset seconds> (<zone id>) [DST]" and maps it to one of the known zone ids
   static String resolveZoneId( String zoneId, boolean returnDefaultId) {
      StringUtils[] stringUtils = Logs.getHolder();

      // With no holder the input is returned untouched, null included.
      if (stringUtils == null)
      {
         return zoneId;
      }

      if (zoneId != null)
      {
         StringTokenizer tokenizer = new StringTokenizer(zoneId);
         // Input with fewer than two whitespace-separated tokens skips to the warning and default
         // at the end.
         if (tokenizer.hasMoreTokens())
         {
            String zoneExId = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens())
            {
               String zoneName = tokenizer.nextToken();
               boolean dstFlag = false;
               if (tokenizer.hasMoreTokens()) {
                  // Any third token other than DST, in any letter case, leaves the flag false.
                  dstFlag = tokenizer.nextToken().equalsIgnoreCase(DST_FLAG);
               }
               // Removes the first and last characters, the enclosing parentheses; a token of two
               // characters or fewer is kept as is.
               if (zoneName.length() > 2) {
                  zoneName = zoneName.substring(1, zoneName.length() - 1);
               }
               // Without known-zone mapping the stripped id is returned even if Java doesn't
               // recognize it.
               if (!returnDefaultId) {
                  return zoneName;
               }

               for (String curZoneId : KNOWN_ZONE_IDS) {
                  if (curZoneId.equals(zoneName)) {
                     Logs.logDebug("Timezone " + zoneId + "; matched by id " + curZoneId);
                     return curZoneId;
                  }
               }

               try {
                  Integer offset = null;
                  try {
                     // Seconds to milliseconds to compare with getRawOffset(); -18000 becomes
                     // -18000000.
                     offset = Integer.parseInt( zoneExId) * 1000;
                  } catch (NumberFormatException e) {
                     // A non-numeric first token makes this zone's raw offset and DST use the
                     // criteria; since unknown ids resolve to GMT, a GMT result counts only when
                     // the first token is "GMT" or "GMT+0:00".
                     TimeZone tz = TimeZone.getTimeZone( zoneName);
                     if (TimeZone.getTimeZone(GMT_ID).equals(tz) && !GMT_ID.equals(zoneExId)
                        && !GMT_OFFSET_ZERO.equals(zoneExId))
                     {
                        Logs.logWarning("Error matching timezone '" + zoneId + "': ");
                        return DEFAULT_ZONE_ID;
                     }

                     offset = tz.getRawOffset();
                     dstFlag = tz.useDaylightTime();
                  }
                  List<TimeZone> tzs = new ArrayList<>();
                  TimeZone tz = null;
                  // One pass collects the known zones at exactly this raw offset and tracks the
                  // nearest one; the strict < keeps the earlier entry on ties.
                  for (String zne : KNOWN_ZONE_IDS) {
                     TimeZone tzLocal = TimeZone.getTimeZone(zne);
                     int tzOffset = tzLocal.getRawOffset();
                     if (offset == tzOffset) {
                        tzs.add( tzLocal);
                     }
                     if (tz == null)
                     {
                        tz = tzLocal;
                     }
                     else if (Math.abs( offset - tzOffset) < Math.abs(offset - tz.getRawOffset()))
                     {
                        tz = tzLocal;
                     }
                  }
                  int size = tzs.size();
                  // E.g. "-18000 (America/Toronto) DST": New York is the only known zone at -5
                  // hours, so its id is returned.
                  if (size == 1) {
                     tz = tzs.get( 0);
                     Logs.logDebug("Timezone " + zoneId + "; one matched timezone " + tz);
                     return tz.getID();
                  }

                  if (size > 1) {
                     // Several zones share the offset: the first whose daylight-saving use equals
                     // the flag wins, otherwise the first with that offset.
                     for (TimeZone tzLocal : tzs) {
                        if (dstFlag == tzLocal.useDaylightTime()) {
                           Logs.logDebug("Timezone " + zoneId + "; matched timezone " + tzLocal.getID()
                                 + " offset=" + tzLocal.getRawOffset() + " useDaylight="
                                 + tzLocal.useDaylightTime());
                           return tzLocal.getID();
                        }
                     }

                     TimeZone tzLocal = tzs.get( 0);
                     Logs.logDebug("Timezone " + zoneId + "; no matched by DST timezone, use first " + tzLocal);
                     return tzLocal.getID();
                  }

                  // No exact offset match, so the nearest known zone by raw offset is used.
                  if (tz != null) {
                     Logs.logDebug("Timezone " + zoneId + "; closest timezone " + tz.getID() + " offset="
                           + tz.getRawOffset() + " useDaylight=" + tz.useDaylightTime());
                     return tz.getID();
                  }
               } catch (Exception e) {
                  // The failure is logged and control falls through to the default below.
                  Logs.logWarningFormatted("Error matching timezone '" + zoneId + "': " + e, e);
               }
            }
         }
      }

      // Reached for null input, for fewer than two tokens, and after a caught exception.
      Logs.logWarning("Timezone not matched: " + zoneId);
      return DEFAULT_ZONE_ID;
   }
}
