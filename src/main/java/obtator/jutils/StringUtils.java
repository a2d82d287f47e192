package obtator.jutils;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.lang.reflect.Array;

import obtator.jclient.context.IApplicationContext;
import obtator.jclient.login.LoginContext;
import obtator.jconnection.ClientContext;
import obtator.jconnection.ClientContextAccess;
import obtator.jsetting.AppSettings;
import obtator.jutils.thread.Task;

/**
 * Static helpers shared by the whole client: null-safe text tests, platform checks, small EDT and
 * thread helpers, and the obfuscation guard arrays the code tests against null.
 */
public class StringUtils
{
   /**
    * Guard array behind every getX/setX guard pair below. It starts non-null and the setters only
    * ever store non-null arrays, so the branches taken when a guard is null (which flip shared
    * flags) do not run.
    */
   private static int[] guard = new int[0];

   private static LoginContext loginContext;

   private static final Set<Runnable> ranOnce = Collections.newSetFromMap(new WeakHashMap<>());

   /** Debug switches; none is turned on in a normal run. */
   private static final boolean VERBOSE = false;
   private static final boolean HOT_BACKUP_LOGGING = false;
   private static final boolean EXIT_ON_FATAL = false;
   private static final boolean STRICT_ASSERTIONS = false;
   private static final boolean PROXY_LOGGING = false;
   private static final boolean QUIET_MODE = false;
   private static final boolean INI_UPDATE_DISABLED = false;
   private static final boolean COMPONENT_NAMING = false;

   protected StringUtils()
   {
   }

   // ---- text tests

   public static boolean isEmpty(String s)
   {
      return s == null || s.isEmpty();
   }

   public static boolean isEmpty(char[] s)
   {
      return s == null || s.length == 0;
   }

   /**
    * Null, or an empty text, collection, map or array.
    */
   public static boolean isEmpty(Object o)
   {
      if (o == null) return true;
      if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
      if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
      if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
      return o.getClass().isArray() && Array.getLength(o) == 0;
   }

   public static boolean isNotEmpty(String s)
   {
      return !isEmpty(s);
   }

   public static boolean isNullOrEmpty(String s)
   {
      return isEmpty(s);
   }

   public static boolean isBlank(CharSequence s)
   {
      return s == null || s.toString().trim().isEmpty();
   }

   public static boolean isNotBlank(CharSequence s)
   {
      return !isBlank(s);
   }

   public static boolean hasText(String s)
   {
      return !isBlank(s);
   }

   public static boolean blank(String s)
   {
      return isBlank(s);
   }

   /** A code or answer typed by the user counts when it has text. */
   public static boolean isValid(String s)
   {
      return !isBlank(s);
   }

   /** Double.MAX_VALUE marks "no scale". */
   public static boolean isValid(double scale)
   {
      return scale != Double.MAX_VALUE;
   }

   public static boolean isNull(Object o)
   {
      return o == null;
   }

   /** A switch value counts when it has text other than "false" or "0". */
   public static boolean isEnabled(String value)
   {
      if (isBlank(value)) return false;
      String v = value.trim();
      return !"false".equalsIgnoreCase(v) && !"0".equals(v);
   }

   public static boolean areEqual(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean equal(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean equals(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean isEqual(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean isSame(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean sameValue(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean isSameValue(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean matches(Object a, Object b)
   {
      return Objects.equals(a, b);
   }

   public static boolean areEqualIgnoreCase(String a, String b)
   {
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   // ---- text conversions

   public static String nullToEmpty(String s)
   {
      return s == null ? "" : s;
   }

   public static String safeString(String s)
   {
      return nullToEmpty(s);
   }

   public static String trim(String s)
   {
      return s == null ? null : s.trim();
   }

   /** Text as typed into a field: null becomes "", surrounding blanks are dropped. */
   public static String normalize(String s)
   {
      return s == null ? "" : s.trim();
   }

   public static String replace(String s, String target, String replacement)
   {
      return s == null ? null : s.replace(target, nullToEmpty(replacement));
   }

   /** Fills the "%s" placeholders of the pattern with the arguments. */
   public static String format(String pattern, Object... args)
   {
      return pattern == null ? null : String.format(pattern, args);
   }

   /** Keeps the line breaks of an html message that is shown in a dialog. */
   public static String formatHtml(String html)
   {
      return html == null ? null : html.replace("\n", "<br>");
   }

   public static String escape(String s)
   {
      if (s == null) return null;
      StringBuilder sb = new StringBuilder(s.length());
      for (char c : s.toCharArray())
      {
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /** "#rrggbb". */
   public static String toColorString(Color c)
   {
      return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
   }

   /** The bytes as Latin-1 characters, one per byte. */
   public static String bytesToString(byte[] data, int size)
   {
      return new String(data, 0, size, StandardCharsets.ISO_8859_1);
   }

   public static String stackTraceToString(StackTraceElement[] trace)
   {
      StringBuilder sb = new StringBuilder();
      for (StackTraceElement e : trace)
      {
         sb.append("\tat ").append(e).append(System.lineSeparator());
      }
      return sb.toString();
   }

   public static String join(String separator, Iterable<?> items)
   {
      StringBuilder sb = new StringBuilder();
      if (items == null) return "";
      for (Object item : items)
      {
         if (sb.length() > 0) sb.append(separator);
         sb.append(item);
      }
      return sb.toString();
   }

   public static List<String> split(String text, String delim)
   {
      return splitToList(text, delim);
   }

   /** Trimmed non-empty tokens; an empty list for null or empty text. */
   public static List<String> splitToList(String text, String delim)
   {
      List<String> tokens = StringUtil.split(text, delim);
      return tokens == null ? new java.util.ArrayList<>() : tokens;
   }

   /** Each entry of an ini section as key -> (key, value). */
   public static Map<String, StringPair2> toPairMap(Map<String, String> section)
   {
      Map<String, StringPair2> result = new LinkedHashMap<>();
      if (section != null)
      {
         for (Map.Entry<String, String> e : section.entrySet())
         {
            result.put(e.getKey(), new StringPair2(e.getKey(), e.getValue()));
         }
      }
      return result;
   }

   // ---- paths and files

   public static String joinPath(String dir, String name)
   {
      if (isEmpty(dir)) return name;
      return dir.endsWith(File.separator) || dir.endsWith("/") ? dir + name : dir + File.separator + name;
   }

   public static String resolvePath(String dir, String name)
   {
      return joinPath(dir, name);
   }

   /** A directory path ending in the file separator; null stays null. */
   public static String normalizePath(String dir)
   {
      return dir == null ? null : StringUtil.ensureTrailingSeparator(dir.trim());
   }

   public static String readFile(String path) throws IOException
   {
      return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim();
   }

   public static URL findResource(Class<?> anchor, String name)
   {
      return anchor.getResource(name);
   }

   public static ClassLoader classLoaderOf(Class<?> c)
   {
      return c.getClassLoader();
   }

   public static <T extends Throwable> T findCause(Throwable t, Class<T> type)
   {
      for (Throwable c = t; c != null; c = c.getCause())
      {
         if (type.isInstance(c)) return type.cast(c);
         if (c.getCause() == c) break;
      }
      return null;
   }

   // ---- platform

   private static String osName()
   {
      return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
   }

   public static boolean isWindows()
   {
      return osName().startsWith("windows");
   }

   public static boolean isMac()
   {
      return osName().startsWith("mac");
   }

   public static boolean isMacOsX()
   {
      return osName().startsWith("mac os x");
   }

   public static boolean isDarwin()
   {
      return osName().contains("darwin") || isMacOsX();
   }

   public static boolean isLinux()
   {
      return osName().contains("linux");
   }

   public static boolean isUnix()
   {
      String os = osName();
      return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos") || os.contains("bsd");
   }

   public static boolean isValidPort(int port)
   {
      return port >= 0 && port <= 65535;
   }

   public static boolean isEligibleUrl(String url)
   {
      if (isBlank(url)) return false;
      String u = url.trim().toLowerCase(Locale.ENGLISH);
      return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("mailto:");
   }

   public static boolean sameProxy(Proxy a, Proxy b)
   {
      if (a == null || b == null) return a == b;
      if (a.type() != b.type()) return false;
      if (!(a.address() instanceof InetSocketAddress) || !(b.address() instanceof InetSocketAddress))
         return Objects.equals(a.address(), b.address());
      InetSocketAddress x = (InetSocketAddress) a.address();
      InetSocketAddress y = (InetSocketAddress) b.address();
      return x.getPort() == y.getPort() && x.getHostString().equalsIgnoreCase(y.getHostString());
   }

   // ---- context

   public static void init(LoginContext context)
   {
      loginContext = context;
   }

   public static LoginContext getLoginContext()
   {
      return loginContext != null ? loginContext : AppSettings.getStore();
   }

   public static IApplicationContext.Mode getMode()
   {
      return getLoginContext().getMode();
   }

   public static IApplicationContext.Mode getAppMode()
   {
      return getMode();
   }

   public static IApplicationContext.Mode getApplicationMode()
   {
      return getMode();
   }

   public static ClientContext getClientContext()
   {
      return ClientContextAccess.getClientContext();
   }

   public static AppServices getInstance()
   {
      return AppServices.getInstance();
   }

   /** The language of the default locale. */
   public static String getDefaultText()
   {
      return Locale.getDefault().getLanguage();
   }

   public static boolean isOffline()
   {
      return getLoginContext().isOfflineMode();
   }

   public static boolean isVerbose()
   {
      return VERBOSE;
   }

   public static boolean isHotBackupLogging()
   {
      return HOT_BACKUP_LOGGING;
   }

   public static boolean isExitOnFatal()
   {
      return EXIT_ON_FATAL;
   }

   public static boolean isStrictAssertions()
   {
      return STRICT_ASSERTIONS;
   }

   public static boolean isProxyLogging()
   {
      return PROXY_LOGGING;
   }

   public static boolean isQuietMode()
   {
      return QUIET_MODE;
   }

   public static boolean isIniUpdateDisabled()
   {
      return INI_UPDATE_DISABLED;
   }

   /** Whether components get their untranslated keys as names (for UI automation). */
   public static boolean isNamingEnabled()
   {
      return COMPONENT_NAMING;
   }

   public static boolean isEnabled()
   {
      return COMPONENT_NAMING;
   }

   public static boolean isValid()
   {
      return COMPONENT_NAMING;
   }

   // ---- threads and windows

   /** Runs the task; a failure is logged and does not reach the caller. */
   public static void run(Runnable r)
   {
      try
      {
         r.run();
      }
      catch (Throwable t)
      {
         Logs.logError("Task failed: " + r, t);
      }
   }

   public static void invokeLater(Runnable r)
   {
      EventQueue.invokeLater(r);
   }

   public static void runLater(Runnable r)
   {
      EventQueue.invokeLater(r);
   }

   public static void runDeferred(Runnable r)
   {
      EventQueue.invokeLater(r);
   }

   public static void register(Runnable r)
   {
      EventQueue.invokeLater(r);
   }

   /** Runs at once on the event thread, else queues it there. */
   public static void runOnEdt(Runnable r)
   {
      if (EventQueue.isDispatchThread()) r.run();
      else EventQueue.invokeLater(r);
   }

   public static void runOnEventThread(Runnable r) throws InterruptedException, InvocationTargetException
   {
      if (EventQueue.isDispatchThread()) r.run();
      else EventQueue.invokeAndWait(r);
   }

   /** Runs the task on the event thread and waits for it; failures are logged. */
   public static void runAndWait(Runnable r)
   {
      try
      {
         runOnEventThread(r);
      }
      catch (InvocationTargetException e)
      {
         Logs.logError("Task failed: " + r, e.getCause());
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
      }
   }

   /** Schedules the task; a task that has already been handed over is not run again. */
   public static void runOnce(Runnable r)
   {
      synchronized (ranOnce)
      {
         if (!ranOnce.add(r)) return;
      }
      Task.submit(r);
   }

   public static void runAsync(Runnable r)
   {
      new NamedThread(r, "Async-" + r.getClass().getSimpleName()).start();
   }

   public static void pause(long millis)
   {
      try
      {
         Thread.sleep(millis);
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
      }
   }

   public static void centerOnScreen(Window w)
   {
      w.setLocationRelativeTo(null);
   }

   public static void centerOn(Window w)
   {
      w.setLocationRelativeTo(w.getOwner());
   }

   /** Places a packed window over its owner, or in the middle of the screen. */
   public static void prepareWindow(Window w)
   {
      if (w == null) return;
      w.setLocationRelativeTo(w.getOwner());
   }

   public static void showWindow(Window w)
   {
      w.setVisible(true);
      w.toFront();
   }

   // ---- guards (see the guard field)

   public static StringUtils[] getHolder()
   {
      return Logs.getHolder();
   }

   public static int[] getGuard() { return guard; }
   public static void setGuard(int[] g) { guard = g; }
   public static int[] getDebugState() { return guard; }
   public static void setDebugState(int[] g) { guard = g; }
   public static int[] getState() { return guard; }
   public static void setState(int[] g) { guard = g; }
   public static int[] getMarks() { return guard; }
   public static void setMarks(int[] g) { guard = g; }
   public static int[] getFlags() { return guard; }
   public static void setFlags(int[] g) { guard = g; }
   public static int[] getSharedState() { return guard; }
   public static void setSharedState(int[] g) { guard = g; }
   public static int[] getFlowState() { return guard; }
   public static void markFlow(int[] g) { guard = g; }
   public static int[] getActiveInstance() { return guard; }
   public static void initFlags(int[] g) { guard = g; }
   public static int[] currentFlags() { return guard; }
   public static void resetFlags(int[] g) { guard = g; }
   public static int[] findInstanceTag() { return guard; }
   public static void checkCodes(int[] g) { guard = g; }
   public static int[] getCached() { return guard; }
   public static void clearArray(int[] g) { guard = g; }
   public static void consume(int[] g) { guard = g; }
   public static int[] getInitialized() { return guard; }
   public static int[] getContext() { return guard; }
   public static int[] getCurrent() { return guard; }
   public static int[] getFlowKeys() { return guard; }
   public static int[] getSnapshot() { return guard; }
}
