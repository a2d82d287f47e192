/*
 * Text helpers that parse key=value lines into Properties, split text with or without keeping
 * delimiters, trim a character, join path-like parts, concatenate objects and rename files.
 * parseProperties depends on splitKeyValue to pick each line's key. join depends on trimChar to
 * strip the delimiter from each part. concat, concatToBuilder, appendAll and concatIterable all
 * feed into appendIterable. Most methods first read Logs.getHolder(), and the behaviour described
 * here is the path taken when it is non-null.
 */
package obtator.jutils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;

public class StringUtil {
   /**
    * Lines with "a=b", "note" and "c=" under prefix "x" give a=b, x1=note and x2="c=". A later
    * duplicate key overwrites an earlier one.
    */
   public static final Properties parseProperties(String[] lines, String keyPrefix) {
      StringUtils[] trace = Logs.getHolder();
      Properties cfg = new Properties();
      int keyId = 1;
      int count = lines.length;
      int index = 0;

      while (index < count) {
         String line = lines[index];
         String[] elms = splitKeyValue(line);
         if (trace != null) {
            if (elms != null) {
               cfg.setProperty(elms[0], elms[1]);
            } else {
               // lines without a key=value pair are stored under numbered keys
               cfg.setProperty(keyPrefix + keyId++, line);
            }
         }

         ++index;
         if (trace == null) {
            break;
         }
      }

      return cfg;
   }

   /**
    * Returns a trimmed key and value, or null when there is no '=' or nothing follows it.
    */
   private static String[] splitKeyValue(String line) {
      StringUtils[] trace = Logs.getHolder();
      // only the first '=' splits, so later ones stay in the value
      int pos = line.indexOf('=');
      if (trace != null) {
         if (pos == -1) {
            return null;
         }

         // "c= " still splits, giving key "c" with an empty value, but "c=" does not.
         if (pos + 1 < line.length()) {
            return new String[]{line.substring(0, pos).trim(), line.substring(pos + 1).trim()};
         }
      }

      return null;
   }

   /**
    * Tokenizes on any delimiter character and drops blank tokens.
    */
   public static List<String> split(String text, String delim) {
      return splitWith(text, delim, true, false);
   }

   /**
    * Returns null when StringUtils.isNotEmpty rejects text. forceValid selects the mode that keeps
    * the delimiters as tokens.
    */
   public static List<String> splitWith(String text, String delim, boolean trimResults, boolean forceValid) {
      StringUtils[] trace = Logs.getHolder();
      List<String> tokens = null;
      if (StringUtils.isNotEmpty(text)) {
         tokens = new ArrayList<>();
         boolean b = forceValid;
         if (trace != null) {
            if (!b) {
               // StringTokenizer treats every character in delim as a separator, so "a, b,,c" with
               // "," gives [a, b, c].
               StringTokenizer st = new StringTokenizer(text, delim);
               while (st.hasMoreTokens()) {
                  String tok = st.nextToken().trim();
                  if (StringUtils.isNotEmpty(tok)) {
                     tokens.add(trimResults ? tok.trim() : tok);
                  }
               }

               return tokens;
            }

            // Text that is only the delimiter becomes a single token.
            b = text.equals(delim);
         }

         if (trace != null) {
            if (b) {
               tokens.add(trimResults ? text.trim() : text);
               return tokens;
            }

            b = text.contains(delim);
         }

         if (b) {
            // keep the delimiters as separate tokens between the parts
            Scanner scanner = (new Scanner(text)).useDelimiter(delim);
            while (scanner.hasNext()) {
               String tok = scanner.next();
               if (trace == null) {
                  break;
               }

               if (StringUtils.isNotEmpty(tok)) {
                  tokens.add(trimResults ? tok.trim() : tok);
                  // "a;b" gives [a, ;, b] and "a;b;" gives [a, ;, b, ;]. Empty parts between
                  // adjacent delimiters add nothing.
                  if (scanner.hasNext() || text.endsWith(delim)) {
                     tokens.add(delim);
                  }
               }
            }

            scanner.close();
            if (trace != null) {
               return tokens;
            }
         }

         // Text without the delimiter is returned whole as one token.
         tokens.add(trimResults ? text.trim() : text);
      }

      return tokens;
   }

   /**
    * Null passes through unchanged. "/tmp" becomes "/tmp/" where the separator is "/".
    */
   public static String ensureTrailingSeparator(String s) {
      StringUtils[] trace = Logs.getHolder();
      String retval = s;
      if (trace != null) {
         if (s == null) {
            return s;
         }

         if (trace != null) {
            if (s.endsWith(File.separator)) {
               return s;
            }

            retval = s + File.separator;
         }
      }

      return retval;
   }

   /**
    * Strips every leading and trailing copy of theChar. "/a/" gives "a" and "//" gives "".
    */
   public static String trimChar(char theChar, String s) {
      StringUtils[] trace = Logs.getHolder();
      String retval = s;
      if (trace != null) {
         if (s == null) {
            return retval;
         }

         int start = 0;
         int end = s.length();

         while (start < end && s.charAt(start) == theChar) {
            ++start;
         }

         // The first loop has already moved start past leading matches, so this loop never needs
         // to test the character at start.
         while (end - 1 > start && s.charAt(end - 1) == theChar) {
            --end;
         }

         if (start != 0 || end != s.length()) {
            s = s.substring(start, end);
         }

         retval = s;
      }

      return retval;
   }

   /**
    * Null or empty args yield "". Null parts are skipped, so join('/', "a/", null, "/b") gives
    * "a/b".
    */
   public static String join(char delim, String... args) {
      StringBuilder sb = new StringBuilder();
      StringUtils[] trace = Logs.getHolder();
      if (trace != null) {
         if (args == null || args.length <= 0) {
            return sb.toString();
         }
      }

      for (int index = 0; index < args.length; ++index) {
         String arg = args[index];
         if (trace == null) {
            break;
         }

         if (arg != null) {
            // The separator is added only when the builder already has content, so an empty first
            // part adds no separator: ("", "b") gives "b", while ("a", "") gives "a/".
            if (sb.length() > 0) {
               sb.append(delim);
            }

            sb.append(trimChar(delim, arg));
         }
      }

      return sb.toString();
   }

   public static <R> String concat(R... args) {
      StringUtils[] trace = Logs.getHolder();
      // A single argument goes through String.valueOf, so a lone null becomes "null". Other counts
      // are appended one after another.
      Object result = trace != null && args != null && (trace != null && args.length == 1) ? String.valueOf(args[0]) : concatToBuilder(args).toString();
      return (String)result;
   }

   public static <R> StringBuilder concatToBuilder(R... args) {
      return concatIterable(Arrays.asList(args));
   }

   public static <R> void appendAll(StringBuilder builder, R... args) {
      appendIterable(builder, Arrays.asList(args));
   }

   public static <R> StringBuilder concatIterable(Iterable<R> rIt) {
      StringBuilder builder = new StringBuilder();
      appendIterable(builder, rIt);
      return builder;
   }

   /**
    * StringBuilder.append(Object) writes null elements as "null".
    */
   public static <R> void appendIterable(StringBuilder builder, Iterable<R> rIt) {
      StringUtils[] trace = Logs.getHolder();
      Iterator<R> iterator = rIt.iterator();

      while (iterator.hasNext()) {
         R r = iterator.next();
         builder.append(r);
         if (trace == null) {
            break;
         }
      }
   }

   /**
    * Inserts before the last dot: "report.tar.gz" with "v2" gives "report.tar_v2.gz". Without a
    * dot the text is appended with no underscore, so "README" gives "READMEv2".
    */
   public static String insertBeforeExtension(String filename, String insertText) {
      int dotIndex = filename.lastIndexOf(".");
      return dotIndex == -1 ? filename + insertText : (new StringBuilder(filename.substring(0, dotIndex))).append("_").append(insertText).append(filename.substring(dotIndex)).toString();
   }
}
